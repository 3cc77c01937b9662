package uk.co.norrotec.util;

/**
 * Check whether optional classes are available.
 */
public final class ClassPresence {

    /**
     * No instances; only the static method is used.
     */
    private ClassPresence() { }

    /**
     * @param   className  Fully qualified class name.
     * @return  <code>true</code> if the class can be loaded;
     *          <code>false</code> otherwise.
     */
    public static boolean isPresent(String className) {
        try {
            // The class is not initialized, so no static code is run.
            Class.forName(className, false, ClassPresence.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ex) {
            // Only ClassNotFoundException means the class is absent. Linkage errors still
            // propagate to the caller.
            return false;
        }
    }
}
