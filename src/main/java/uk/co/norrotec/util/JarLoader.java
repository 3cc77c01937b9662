package uk.co.norrotec.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Class loader for jars, directories and native libraries taken
 * from the application's resources.
 */
public final class JarLoader extends URLClassLoader {

    /** Native libraries extracted from the resources. */
    private final List<File> libraries = new ArrayList<File>();

    private JarLoader() {
        // The loader starts empty. Its parent is the system class loader, which URLClassLoader
        // asks first.
        super(new URL[0], ClassLoader.getSystemClassLoader());
    }

    /**
     * Create a class loader over resources of the application.
     * Jars (".jar") and native libraries (".dll", ".so") are extracted
     * to a temporary directory, which is deleted on shutdown.
     * Any other path names a resource directory, which is skipped
     * if it does not exist.
     * @param  paths  Resource paths, in search order.
     * @return  The class loader, whose parent is the system class loader.
     * @throws RuntimeException  if a resource cannot be extracted.
     */
    public static ClassLoader load(List<String> paths) {
        JarLoader loader = new JarLoader();
        File tmpDir = null;
        for (String path : paths) {
            boolean isJar = path.endsWith(".jar");
            if (isJar || path.endsWith(".dll") || path.endsWith(".so")) {
                // The temporary directory is created only when some path needs extracting, and at
                // most once per load.
                if (tmpDir == null) {
                    tmpDir = FileUtil.createTempDir();
                }
                File file = new File(tmpDir, path);
                try {
                    FileUtil.extractResource(path, file);
                    if (isJar) {
                        loader.addURL(file.toURI().toURL());
                    } else {
                        loader.libraries.add(file);
                    }
                } catch (IOException ex) {
                    // One resource that cannot be extracted aborts the whole load, and the loader
                    // built so far is not returned.
                    throw new RuntimeException("Can't load " + path, ex);
                }
            } else {
                // The trailing slash asks for the directory itself. If it does not exist, the path
                // is skipped.
                URL dir = ClassLoader.getSystemResource(path + "/");
                if (dir != null) {
                    loader.addURL(dir);
                }
            }
        }
        return loader;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Native libraries extracted by {@link #load(List)} are found
     * by their platform file name.
     */
    @Override
    protected final String findLibrary(String libname) {
        // For example, "foo" maps to "libfoo.so" on Linux and "foo.dll" on Windows.
        String fileName = System.mapLibraryName(libname);
        for (File library : libraries) {
            // Only the file name is compared, so the first extracted library with that name wins.
            if (library.getName().equals(fileName)) {
                return library.getAbsolutePath();
            }
        }
        return super.findLibrary(libname);
    }
}
