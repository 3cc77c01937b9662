/*
 * Holds the settings of one saved request, all final and set once by the constructor, so a reader
 * gets a fixed set of values.
 */
package app;

import app.protocol.ProtocolException;

/**
 * The settings that every saved request has, as RequestElement reads them.
 */
final class RequestSpec {
    final String name;
    final int slaveId;
    final int radix;
    final boolean compareValues;
    final ProtocolException errorResponse;
    final int resultCode;

    /**
     * Stores each argument as given, with no checks or conversion.
     */
    RequestSpec(String name, int slaveId, int radix, boolean compareValues,
            ProtocolException errorResponse, int resultCode) {
        this.name = name;
        this.slaveId = slaveId;
        this.radix = radix;
        this.compareValues = compareValues;
        this.errorResponse = errorResponse;
        this.resultCode = resultCode;
    }
}
