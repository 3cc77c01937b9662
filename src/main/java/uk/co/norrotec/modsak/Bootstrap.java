/*
 * Starts the application in two stages: it collects extra jar and library paths, builds a class
 * loader over them with JarLoader, then loads the main class through that loader and calls its
 * main method by reflection. On Windows, when the javax.comm classes are absent, it also adds the
 * bundled Communications API and initializes its Win32 driver before the main class is loaded. Any
 * reflective failure is rethrown as a RuntimeException with the cause attached.
 */
package uk.co.norrotec.modsak;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import uk.co.norrotec.util.ClassPresence;
import uk.co.norrotec.util.JarLoader;

/**
 * Prepare Java environment and call Modsak.
 */
class Bootstrap {
    public static void main(String[] args) {
        
        List<String> jars = new ArrayList<String>();
        
        //
        // If Communications API is needed but not already present,
        // add it from the resource library.
        //
        boolean needsCommApi =
            System.getProperty("os.name").contains("Windows") 
            && !ClassPresence.isPresent("javax.comm.CommPort");
        if (needsCommApi) {
            jars.add("xresource/lib/comm/comm.jar");
            jars.add("xresource/lib/comm/win32com.dll");
        }
        
        jars.add("doc");
        ClassLoader loader = JarLoader.load(jars);
        
        if (needsCommApi) {
            try {
                Class<?> driverClass =
                    loader.loadClass("com.sun.comm.Win32Driver");
                Object driver = driverClass.newInstance();
                Method init = driverClass.getMethod("initialize");
                init.invoke(driver);
            } catch (Exception ex) {
                throw new RuntimeException("Can't load Communications API", ex);
            }
        }
        
        //
        // Call the (real) main class.
        //
        String realMainClassName = "uk.co.norrotec.modsak.Modsak";
        try {
            final Class<?> realMainClass = loader.loadClass(realMainClassName);
            Method mainMethod = 
                realMainClass.getMethod("main", String[].class);
            // The args array is wrapped in an Object array so that invoke passes it as the single
            // String[] parameter, rather than spreading its elements as separate arguments.
            Object[] mainArgs = new Object[] { args };
            // A null target is enough here because main is static.
            mainMethod.invoke(null, mainArgs);
        } catch (Exception ex) {
            throw new RuntimeException("Can't call " + realMainClassName + ".main",
                ex);
        }
    }
}
