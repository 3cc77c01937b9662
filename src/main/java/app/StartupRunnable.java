/*
 * Startup task: installs the launcher's uncaught exception handler on the running thread, reads
 * the command-line flags, applies the chosen look and feel, sets the AWT application class name,
 * and starts the startup check with a callback.
 */
package app;

import app.startup.StartupCheck;
import app.ui.SwingHelper;

final class StartupRunnable implements Runnable {
    final ModsakLauncher launcher;
    final String[] args;

    StartupRunnable(ModsakLauncher launcher, String[] args) {
        this.launcher = launcher;
        this.args = args;
    }

    @Override
    public void run() {
        Thread.currentThread().setUncaughtExceptionHandler(launcher.exceptionHandler);

        String lafName = null;
        String args_local[] = args;
        // Any "-laf=" argument sets the look and feel name, and the last one wins: "-laf=Metal"
        // gives "Metal". "-auto" sets autoStart, and other arguments are ignored.
        for (String arg : args_local) {
            if (arg.startsWith("-laf=")) {
                lafName = arg.substring(5);
            } else if (arg.equals("-auto")) {
                launcher.autoStart = true;
            }
        }
        ModsakLauncher.applyLaf(launcher, lafName);
        SwingHelper.setAwtAppClassName(launcher.info.getName());
        StartupCheck.start(23, 2, launcher.info.getName(),
                new StartupCallback(this));
    }
}
