/*
 * Checks MessagePanel's ranking of message kinds on the event thread. A shown warning drops later
 * info and plain messages, a shown error drops warnings, and clear() lets anything through again.
 * The panel is busy only while an error shows. The text is HTML-escaped into the label that is the
 * panel's second child. The two-argument forms take a code first and keep the same ranking.
 * report() shows an error whose help action opens a page named after the code.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class MessagePanelTest {

    private static String text(MessagePanel panel) {
        return ((JLabel) panel.getComponent(1)).getText();
    }

    @Test
    void priorityBetweenMessages() {
        Edt.run(() -> {
            MessagePanel panel = new MessagePanel("test");
            // A one-element array lets the listener lambda count events.
            int[] events = {0};
            panel.addListener(e -> events[0]++);

            panel.showWarning("Disk low");
            panel.showInfo("dropped");
            panel.showMessage("dropped");
            assertEquals("<html>Disk low", text(panel));
            assertFalse(panel.isBusy());

            panel.showError("Failed");
            panel.showWarning("dropped");
            assertEquals("<html>Failed", text(panel));
            assertTrue(panel.isBusy());

            panel.clear();
            panel.showMessage("a<b");
            // The label renders HTML, so "<" is escaped as "&lt;".
            assertEquals("<html>a&lt;b", text(panel));
            // Four events: the first warning, the error, clear() and the last message. None of the
            // three dropped calls fired one.
            assertEquals(4, events[0]);
        });
    }

    @Test
    void theFormsWithAContextKeepTheirKind() {
        Edt.run(() -> {
            MessagePanel panel = new MessagePanel("test");
            panel.showWarning("W1", "Disk low");
            panel.showInfo("dropped");
            assertEquals("<html>Disk low", text(panel));
            assertFalse(panel.isBusy());

            panel.showError("E1", "Failed");
            assertTrue(panel.isBusy());
            panel.showWarning("W1", "dropped");
            assertEquals("<html>Failed", text(panel));
        });
    }

    @Test
    void reportShowsAnErrorWithItsHelp() {
        Edt.run(() -> {
            List<String> opened = new ArrayList<>();
            MessagePanel panel = new MessagePanel("test",
                new HelpManager((page, anchor) -> opened.add(page + " " + anchor)));
            panel.report("I100", "Connection closed");
            assertTrue(panel.isBusy());
            assertEquals("<html>Connection closed", text(panel));

            // The "error_help" action opens help for the last reported code: page doc/I100.html
            // with no anchor.
            panel.getActionMap().get("error_help").actionPerformed(null);
            assertEquals(List.of("doc/I100.html null"), opened);
        });
    }
}
