/*
 * Checks that createTempDir, with java.io.tmpdir pointed at a JUnit temporary directory, returns a
 * new directory and sweeps leftovers. A leftover .tmp directory with no matching .lck file is
 * deleted, contents and all. One with a lock file stays, and so does other.tmp, named unlike the
 * rest.
 */
package uk.co.norrotec.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

    @Test
    void createTempDirRemovesOnlyUnlockedLeftovers(@TempDir File tmp) throws Exception {
        File stale = new File(tmp, "f3yoq91.tmp");
        // The stale directory has a subdirectory, so removing it takes its contents too.
        new File(stale, "sub").mkdirs();
        File live = new File(tmp, "f3yoq92.tmp");
        live.mkdir();
        // The matching .lck file keeps this leftover.
        new File(tmp, "f3yoq92.lck").createNewFile();
        File other = new File(tmp, "other.tmp");
        other.mkdir();

        // The property is restored in finally, so later code sees the real temporary directory
        // even if the call throws.
        String saved = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", tmp.getPath());
        File dir;
        try {
            dir = FileUtil.createTempDir();
        } finally {
            System.setProperty("java.io.tmpdir", saved);
        }
        assertTrue(dir.isDirectory());
        assertFalse(stale.exists());
        assertTrue(live.exists());
        assertTrue(other.exists());
    }
}
