package uk.co.norrotec.modsak;

import app.ModsakLauncher;

/**
 * Modsak: Modbus diagnostic tool.
 * The initial class containing <code>main(String[])</code>.
 */
public class Modsak {
    
    /**
     * Start application.
     *
     * @param  args  Command line arguments.
     */
    public static void main(String[] args) {
        // The launcher obtains the name, description and version from ModsakInfo.
        ModsakLauncher launcher = new ModsakLauncher(new ModsakInfo());
        launcher.run(args);
    }
}
