/*
 * Checks that HelpBrowser.report, given a page and an anchor, loads that page at the anchor. It
 * writes a one-anchor HTML file to a temporary directory and waits for the editor's "page"
 * property to change.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Opens a window: run under Xvfb. */
class HelpBrowserTest {

    @Test
    void anchorOpensThePageAtTheAnchor(@TempDir Path dir) throws Exception {
        Path page = dir.resolve("settings.html");
        Files.writeString(page, "<html><body><a name=\"general_settings\">General</a></body></html>");
        // The expected URL is the file URL with the anchor as its fragment.
        URL expected = new URL(page.toUri().toURL(), "#general_settings");
        CompletableFuture<Object> shown = new CompletableFuture<>();
        // A one-element array lets the event-thread lambda hand the browser back for disposal.
        HelpBrowser[] browser = new HelpBrowser[1];
        Edt.run(() -> {
            browser[0] = new HelpBrowser(null);
            browser[0].editor.addPropertyChangeListener("page", e -> shown.complete(e.getNewValue()));
            browser[0].report(page.toUri().toString(), "general_settings");
        });
        try {
            // Waits off the event thread for up to 10 seconds, because loading fires the property
            // change later.
            assertEquals(expected, shown.get(10, TimeUnit.SECONDS));
        } finally {
            // Disposes the frame on the event thread even when the assertion fails.
            Edt.run(() -> browser[0].frame.dispose());
        }
    }
}
