/*
 * Tests that JarLoader.load turns jar paths, looked up as classpath resources, into a class
 * loader. The test compiles a one-class source with the system compiler, packs the class file into
 * a jar under the test classes directory, then instantiates the class through the returned loader.
 * It also checks that the class stays out of the test's own loader, and that a list naming a jar
 * that cannot be found makes load throw.
 */
package uk.co.norrotec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarLoaderTest {

    @Test
    void loadsClassFromJarResource(@TempDir Path tmp) throws Exception {
        Path source = tmp.resolve("tiny/Hello.java");
        Files.createDirectories(source.getParent());
        Files.writeString(source,
            "package tiny; public class Hello { public String toString() { return \"hello\"; } }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));

        // The jar is a resource: it goes into the test classes directory.
        Path classes = Paths.get(JarLoaderTest.class.getProtectionDomain().getCodeSource()
            .getLocation().toURI());
        Path jar = classes.resolve("jarloader/tiny.jar");
        Files.createDirectories(jar.getParent());
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("tiny/Hello.class"));
            out.write(Files.readAllBytes(tmp.resolve("tiny/Hello.class")));
        }

        // The list also names "no-such-dir", which does not exist, yet load still returns a
        // working loader.
        ClassLoader loader = JarLoader.load(Arrays.asList("jarloader/tiny.jar", "no-such-dir"));
        Object hello = loader.loadClass("tiny.Hello").getDeclaredConstructor().newInstance();
        assertEquals("hello", hello.toString());
        // Proves the class came from the jar and not from the test classpath.
        assertThrows(ClassNotFoundException.class,
            () -> getClass().getClassLoader().loadClass("tiny.Hello"));
        assertThrows(RuntimeException.class,
            () -> JarLoader.load(Collections.singletonList("jarloader/missing.jar")));
    }
}
