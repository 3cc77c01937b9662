package uk.co.norrotec.util;

/**
 * Provide functions for serial port initialisation.
 */
public interface Services {
}
