package app;

import uk.co.norrotec.util.Reporter;

/**
 * Picks the serial port named in the configuration file among the ports found, and reports a
 * name not found when asked to.
 */
final class SerialOptions
{
    /** The ports found and the one picked. */
    final Ports owner = new Ports();
    /**
     * When true, a configured port name not found among the ports is reported to log.
     */
    boolean logErrors;
    /** Hears of a name not found. */
    final Reporter log;

    SerialOptions(Reporter log)
    {
        this.log = log;
    }

    /**
     * The serial port names found on the system and the one picked.
     */
    static final class Ports
    {
        /**
         * Starts empty, not null. selectedPort stays null until a port is picked.
         */
        String[] portNames = new String[0];
        String selectedPort;
    }
}
