package uk.co.norrotec.util;

import java.io.File;

/**
 * Delete a directory and all its contents.
 */
final class DirDeleter implements Runnable {

    private File dir;
    
    DirDeleter(File dir) {
        this.dir = dir;
    }

    @Override
    public final void run() {
        // Failures are ignored here, because this runs as a shutdown hook with no caller left to
        // report them to.
        FileUtil.deleteRecursively(dir);
    }
}
