package uk.co.norrotec.util;

/**
 * Utility methods for handling exceptions.
 */
public final class Throwables {
    
    private Throwables() { }
    
    /**
     * @param   thrown  Exception or error which has been thrown.
     * @return  The simple name of the exception or error,
     *          stripped of the leading package name.
     */
    public static String simpleName(Throwable thrown) {
        // Nested classes keep the outer-class prefix, as in "Outer$Inner", since only the text up
        // to the last '.' is removed.
        String name = thrown.getClass().getName();
        int packageSeparator = name.lastIndexOf('.');
        if (packageSeparator >= 0)
            return name.substring(packageSeparator + 1);
        return name;
    }

    /**
     * Format throwable cause.
     * @param   thrown  Exception or error which has been thrown.
     * @return  The message from the thrown exception or error,
     *          and its cause (if present).
     */
    public static String messageWithCause(Throwable thrown) {
        String message = thrown.getMessage();
        if (message == null)
            message = simpleName(thrown);
        
        Throwable cause = thrown.getCause();
        // Only the immediate cause is included; causes further down the chain are not reported.
        if (cause != null && cause.getMessage() != null) {
            message = message + ": " + cause.getMessage();
        }
        
        return message;
    }
}
