package uk.co.norrotec.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * File utilities: recursive deletion, temporary directories and
 * resource extraction.
 */
public final class FileUtil {
    
    private FileUtil() { }
    
    /**
     * Recursively delete a file or a directory.
     * Deletion continues even if some files cannot be deleted.
     * @param  fileOrDir  The file or directory to be deleted.
     * @return <code>true</code> if and only if the file or directory
     *         is successfully deleted; <code>false</code> otherwise.
     */
    public static boolean deleteRecursively(File fileOrDir) {
        
        // A missing path counts as success, so deleting twice, for example from a hook and from
        // deleteOnExit, is harmless.
        if (!fileOrDir.exists()) { // Nothing to delete
            return true;
        }
        
        boolean ok = true;
        
        //
        // First perform a post-order traversal to delete directory
        // contents (if this is a directory). If it is not a directory,
        // children will be null. We continue to delete the other children,
        // even if one or more of them cannot be deleted.
        //
        File children[] = fileOrDir.listFiles();
        // listFiles returns null for a plain file or on an I/O error, and then only the delete
        // below is attempted.
        if (children != null) {
            for (File child : children) {
                // Children are deleted before the parent, because File.delete fails on a non-empty
                // directory.
                if (!deleteRecursively(child)) {
                    ok = false;
                }
            }
        }
        
        //
        // Finally delete the file or directory.
        //
        if (!fileOrDir.delete()) {
            ok = false;
        }
        
        return ok;
    }
    
    /**
     * Delete a file or directory when the application exits normally.
     * This includes when the JVM exits due to the receipt of a 
     * termination signal. It is unlikely to succeed if the file
     * is still open.
     * <p>
     * The caller should normally ignore the return value, as the shutdown
     * hook is invoked automatically.
     * @param   dir  The file or directory to be deleted.
     * @return  The thread invoked by the shutdown hook.
     */
    private static Thread deleteOnShutdown(File dir) {
        // The hook thread is registered but not started here; the JVM starts it at shutdown.
        Thread deleteDir = new Thread(new DirDeleter(dir), "Delete-Dir-" + dir.getName());
        try {
            Runtime.getRuntime().addShutdownHook(deleteDir);
        } catch (IllegalStateException ex) {
            // System is already shutting down
        } catch (SecurityException ex) {
            // Security manager exists and denies RuntimePermission("shutdownHooks")
        }
        return deleteDir;
    }
    
    /**
     * Return a unique name for a temporary lock file.
     * Also guarantee that the file has been created.
     * The lock file name ends with ".lck".
     * @param tmpDir  Directory to hold the lock file.
     * @return  The lock file name, without the ".lck" suffix.
     */
    private static String createTempLockName(File tmpDir) {
        Random random = new Random();
        
        // Names start at a random number in 1..9000 and are tried sequentially, 50 attempts in
        // all, so concurrent instances rarely collide.
        int rand = random.nextInt(9000); // Starting number
        for (int attempts = 0; attempts < 50; attempts++) {
            rand++;
            File tmpFile = new File(tmpDir, "f3yoq9" + rand + ".lck");
            try {
                // createNewFile is atomic, so a false result means another process already owns
                // this name.
                if (!tmpFile.createNewFile()) {
                    continue;
                }
                // The lock file is deleted both by deleteOnExit and by a shutdown hook, giving it
                // two chances of removal.
                tmpFile.deleteOnExit();
                deleteOnShutdown(tmpFile);
                return "f3yoq9" + rand;
            } catch (IOException ex) {
                continue;
            }
        }
        
        // If we get this far, just give up
        throw new RuntimeException("Can't create temporary lock file");
    }
    
    /**
     * Create a temporary directory with a unique name.
     * It is deleted on shutdown.
     * @return  The directory which was created.
     */
    public static File createTempDir() {
        
        //
        // Tidy up temporary files left over from previous invocations,
        // if no corresponding lock files exist.
        // This only happens when a new temporary directory is created.
        //
        final String LOCK_SUFFIX = ".lck";
        LockFileFilter filter = new LockFileFilter();
        File tmpDir = new File(System.getProperty("java.io.tmpdir"));
        // Each leftover entry is removed only when its matching .lck file is absent, so
        // directories of running instances survive. listFiles returns null if tmpdir cannot be
        // listed, which would throw here.
        for (File file : tmpDir.listFiles(filter)) {
            String name = file.getName();
            int i = name.lastIndexOf(".");
            // The text after the last dot is replaced with .lck; for example "f3yoq9123.tmp" maps
            // to "f3yoq9123.lck".
            String lockName = name.substring(0, i) + LOCK_SUFFIX;
            File lockFile = new File(tmpDir, lockName);
            if (!lockFile.exists()) {
                deleteRecursively(file);
            }
        }
        
        //
        // Create temporary directory.
        //
        tmpDir = new File(System.getProperty("java.io.tmpdir"));
        // The lock file is created before the directory, so that another instance's cleanup never
        // sees the directory unlocked.
        String lockName = createTempLockName(tmpDir);
        // The directory shares its base name with the lock file, which is the pairing the cleanup
        // loop above relies on.
        File dir = new File(tmpDir, lockName + ".tmp");
        if (!dir.mkdir()) {
            throw new RuntimeException("Can't create temporary directory");
        }
        deleteOnShutdown(dir);
        return dir;
    }
    
    /**
     * Copy the input stream to the output stream until the input
     * stream is exhausted.
     * @param  input   Stream to read data from.
     * @param  output  Stream to write data to.
     */
    private static void copyStream(InputStream input, OutputStream output)
        throws IOException
    {
        final int BUFSIZE = 10000;
        byte buf[] = new byte[BUFSIZE];
        
        int n;
        // The loop stops at end of stream (-1); a zero-length read would also stop it early.
        while ((n = input.read(buf)) > 0) {
            output.write(buf, 0, n);
        }
    }
    
    /**
     * Create any missing directories in the constructed path.
     * Do not create the file itself. Silently ignore errors.
     * @param  outputFile  The file whose parent path is to be constructed.
     */
    private static void makeParentDirs(File outputFile) {
        File parent = outputFile.getParentFile();
        if (parent != null)
            parent.mkdirs();
    }
    
    /**
     * Extract a resource to a file.
     * @param  resourceName  Full resource name.
     * @param  outputFile    Output file.
     * @throws IOException  if the resource cannot be found or copied.
     */
    public static void extractResource(String resourceName, File outputFile)
        throws IOException
    {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        InputStream input = null;
        makeParentDirs(outputFile);
        
        try {
            input = loader.getResourceAsStream(resourceName);
            if (input == null) {
                throw new IOException("Resource " + resourceName
                    + " not found");
            }
            makeParentDirs(outputFile);
            OutputStream output = null;
            try {
                // An existing output file is overwritten, not appended to.
                output = new FileOutputStream(outputFile);
                copyStream(input, output);
            } finally {
                // Streams are closed in finally blocks, so a failed copy still releases both file
                // handles.
                if (output != null)
                    output.close();
            }
        } finally {
            if (input != null)
                input.close();
        }
    }
    
}
