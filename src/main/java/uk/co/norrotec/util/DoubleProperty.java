package uk.co.norrotec.util;

/**
 * Encapsulate a double value, with an associated {@link Unit}.
 */
public final class DoubleProperty extends ObservableHolder {

    /**
     * Initialize value to zero, ready to be set.
     */
    public DoubleProperty() {
        // The initial value comes from the float64 unit's zero, so get() is never null until
        // set(null).
        super(Unit.float64.zero());
    }
}
