package uk.co.norrotec.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Provide access to build version information.
 */
public final class Version {

    private static String version = null;
    
    private Version() { }

    /**
     * @return  The version of this build.
     *          Returns an empty string if the VERSION resource cannot be found.
     */
    public static String getVersion() {
        // The result is cached after the first successful lookup, so the resource is read at most
        // once per run.
        if (version != null) {
            return version;
        }
        
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        InputStream strm = loader.getResourceAsStream("VERSION");
        if (strm == null) {
            version = ""; // Can't find resource
        } else {
            try (BufferedReader rdr = new BufferedReader(new InputStreamReader(strm))) {
                // Only the first line of the resource is used; an empty resource gives null and
                // causes a retry on the next call.
                version = rdr.readLine();
            } catch (IOException ex) {
                // Leave 'version' unset.
            }
        }
        
        return version;
    }
}
