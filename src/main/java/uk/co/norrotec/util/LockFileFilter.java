package uk.co.norrotec.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accept the temporary directories created by {@link FileUtil}.
 * Each accepted name contains a '.', before which the name
 * of its lock file is found.
 */
final class LockFileFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        // Both the prefix and the ".tmp" suffix must match exactly, including case.
        return name.startsWith("f3yoq9") && name.endsWith(".tmp");
    }
}
