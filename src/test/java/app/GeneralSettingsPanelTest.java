/*
 * Exercises the general options page. Edits stay on the page, with its tree node on the warning
 * background, until Apply writes them into the session's ModbusOptions. A refused value shows the
 * error background while the option keeps its stored value. The first test also attaches a
 * listener to a backend built on the same session, so switching the mode option to slave is seen
 * as a later backend status.
 */
package app;

import static app.SettingsPages.click;
import static app.SettingsPages.colour;
import static app.SettingsPages.text;
import static app.SettingsPages.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import app.ui.SwingHelper;

class GeneralSettingsPanelTest {

    /**
     * Builds a session over the given context with TestInfo.INFO. Other page tests reuse it so
     * that all pages start from the same options.
     */
    static Session session(UiContext context) {
        return new Session(context, null, TestInfo.INFO);
    }

    @Test
    void applyStoresTheOptionsAndTheBackendSwitchesMode() throws Exception {
        // A blocking queue lets the test thread wait for statuses as the listener adds them.
        BlockingQueue<BackendStatus> statuses = new LinkedBlockingQueue<>();
        Session[] session = new Session[1];
        SettingsPages.edt(() -> {
            UiContext context = SettingsPages.context();
            session[0] = session(context);
            new ModbusBackend(context, session[0], false, null).attachListener(statuses::add);
            GeneralSettingsPanel page = new GeneralSettingsPanel(context, session[0]);
            JTree tree = SettingsPages.show(page);

            click(page, "Slave");
            type(page, "Slave ID", "17");
            type(page, "Response Delay", "40");
            // The click turns strict checking off, as the FALSE assertion after Apply confirms.
            click(page, "Strict Checking");
            assertEquals(SwingHelper.WARNING_BACKGROUND, colour(tree));
            click(page, "Apply");
            assertEquals(SwingHelper.TEXT_BACKGROUND, colour(tree));
            assertFalse(page.getButton().isEnabled());
        });
        // The options are read after the event-thread block has returned, so Apply has already
        // stored them.
        ModbusOptions options = session[0].getOptions();
        assertEquals(ModeType.slave, options.getMode().get());
        assertEquals(17, options.getSlaveId().get());
        assertEquals(40, options.getResponseDelay().get());
        assertEquals(Boolean.FALSE, options.getStrictChecking().get());
        // The first status is not slave. take blocks until it arrives. The next one, awaited for
        // up to five seconds, reports slave once the backend has followed the mode change.
        assertFalse(statuses.take().isSlave());
        assertTrue(statuses.poll(5, TimeUnit.SECONDS).isSlave());
    }

    @Test
    void refusedValuesStayOutAndResetShowsTheOptions() throws Exception {
        SettingsPages.edt(() -> {
            UiContext context = SettingsPages.context();
            Session session = session(context);
            GeneralSettingsPanel page = new GeneralSettingsPanel(context, session);
            JTree tree = SettingsPages.show(page);

            // A slave ID of 300 is refused, so Apply leaves the stored 1 in place and the node
            // shows the error background.
            type(page, "Slave ID", "300");
            click(page, "Apply");
            assertEquals(1, session.getOptions().getSlaveId().get());
            assertEquals(SwingHelper.ERROR_BACKGROUND, colour(tree));

            click(page, "Reset");
            assertEquals("1", text(page, "Slave ID"));
            // Reset clears the error as well as the pending edit.
            assertFalse(page.hasError());
            assertFalse(page.getButton().isEnabled());

            // A change made elsewhere is shown at once.
            session.getOptions().getRetries().set(5);
            assertEquals("5", text(page, "Number of Retries"));
        });
    }
}
