package uk.co.norrotec.util;

import java.lang.reflect.Method;
import java.net.URI;

/**
 * This class lets you launch the user's default web browser on any
 * platform with a new webpage.
 */
public final class BrowserLauncher {

	/**
	 * List of Unix browsers which we try.
	 */
	private static String[] BROWSERS = { "xdg-open", "firefox", "konqueror",
			"google-chrome", "opera", "epiphany", "seamonkey",
			"galeon", "mozilla" };

	/**
	 * Try to launch the user's default web browser with a new page.
     * <p>
	 * Try first to use the Desktop class.
	 * Failing that, on Mac OS use the non-portable Mac OS X class,
	 * on Windows use the Windows DLL to open a web page,
	 * and on other systems try to execute an appropriate product.
	 * @param  uri   URI for browser to visit.
	 * @return  True if successful.
	 */
	public static boolean openInBrowser(URI uri) {
	    
	    //
        // Try java.awt.Desktop class.
        //  
        try {
    		// The class is looked up by reflection so that its absence or an unsupported platform
    		// falls through to the fallbacks.
    		Class<?> cls = Class.forName("java.awt.Desktop");
    		Method mtdGetDesktop = cls.getMethod("getDesktop");
    		Object desktop = mtdGetDesktop.invoke(null);
    		Method mtdBrowse = cls.getMethod("browse", URI.class);
    		mtdBrowse.invoke(desktop, uri);
    		return true;
		} catch (Exception ex) {
		    // Continue
		}
        
        //
        // Try Mac OS X specific non-portable class.
        //  
    	String osName = System.getProperty("os.name");
		if (osName.startsWith("Mac OS")) {
			try {
				Class<?> cls = Class.forName("com.apple.eio.FileManager");
				Method mtdOpenURL = cls.getMethod("openURL", String.class);
				mtdOpenURL.invoke(null, uri.toString());
				return true;
			} catch (Exception ex) {
				// On Mac OS a failure here returns at once; the Unix browser list is never tried.
				return false;
			}
		}

        //
        // Try Windows specific non-portable DLL.
        //  
		if (osName.startsWith("Windows")) {
			try {
			    // The URI is joined into a single command string, so the string is split on
			    // whitespace, and the URI must contain no spaces.
			    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " 
			        + uri);
				return true;
			} catch (Exception ex) {
				return false;
			}
		}

        //
        // Otherwise try to launch the file directly with a web browser.
        //
		for (String browser : BROWSERS)  {
			try {
				// exec succeeds as soon as the process starts; a browser that exits with an error
				// still counts as success.
				Runtime.getRuntime().exec(new String[] { browser, uri.toString() });
				return true;
			} catch (Exception ex) {
				// Continue
			} 
		}
		
		//
		// Give up.
		//
		return false;
	}
}
