/*
 * Tests the connection interface page against a ConnectionSettings object. Typed values stay on
 * the page until Apply, Reset brings back the stored ones, and a refused value leaves them
 * unchanged and marks an error. Two tests also open the applied link: one against a local server
 * socket, and one against a serial pseudo-terminal pair made by socat, which is skipped when socat
 * or any serial port is absent. The boolean given to both the settings and the page selects the
 * starting defaults; with true, the port shows 502.
 */
package app;

import static app.SettingsPages.click;
import static app.SettingsPages.colour;
import static app.SettingsPages.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import app.ui.SwingHelper;

class InterfacePanelTest {

    @Test
    void applyStoresTheFieldsAndTheLinkUsesThem() throws Exception {
        // A local server socket on a free port receives the link's connect. It stays open across
        // the event-thread block, and accept afterwards confirms that a connection reached it.
        try (ServerSocket slave = new ServerSocket(0)) {
            SettingsPages.edt(() -> {
                UiContext context = SettingsPages.context();
                ConnectionSettings settings = new ConnectionSettings(context, null, false);
                InterfacePanel page = new InterfacePanel(context, false, settings, null);
                JTree tree = SettingsPages.show(page);
                // A freshly shown page has no pending edits, so its button starts disabled.
                assertFalse(page.getButton().isEnabled());

                type(page, "Port", Integer.toString(slave.getLocalPort()));
                click(page, "RTU");
                type(page, "EOM Timeout", "250");
                assertTrue(page.getButton().isEnabled());
                assertEquals(SwingHelper.WARNING_BACKGROUND, colour(tree));

                click(page, "Apply");
                assertEquals(slave.getLocalPort(), settings.getTcpSettings().getPort());
                // Clicking RTU stores the packet tag rtu, and the EOM timeout typed as 250 is
                // stored as the int 250.
                assertEquals("rtu", settings.getPacketTag());
                assertEquals(250, settings.getEomTimeout());
                assertFalse(page.getButton().isEnabled());
                assertEquals(SwingHelper.TEXT_BACKGROUND, colour(tree));
                // The master's link connects to the port applied.
                settings.getActiveInterface().open(context.getMessagePanel());
                settings.getActiveInterface().close();
            });
            slave.accept().close();
        }
    }

    @Test
    void resetAndRefusalKeepTheStoredValues() throws Exception {
        SettingsPages.edt(() -> {
            UiContext context = SettingsPages.context();
            ConnectionSettings settings = new ConnectionSettings(context, null, true);
            // With true, the stored TCP port is 502, and Reset brings it back after 1502 is typed.
            InterfacePanel page = new InterfacePanel(context, true, settings, null);
            JTree tree = SettingsPages.show(page);

            type(page, "Port", "1502");
            click(page, "Reset");
            assertEquals("502", SettingsPages.text(page, "Port"));
            assertFalse(page.getButton().isEnabled());

            // Port 0 is refused: Apply keeps 502 stored and the page reports an error.
            type(page, "Port", "0");
            click(page, "Apply");
            assertEquals(502, settings.getTcpSettings().getPort());
            assertTrue(page.hasError());
            assertEquals(SwingHelper.ERROR_BACKGROUND, colour(tree));
        });
    }

    @Test
    void switchingToUdpAppliesItsOwnSettings() throws Exception {
        SettingsPages.edt(() -> {
            UiContext context = SettingsPages.context();
            ConnectionSettings settings = new ConnectionSettings(context, null, false);
            InterfacePanel page = new InterfacePanel(context, false, settings, null);
            SettingsPages.show(page);

            // Choosing UDP Socket changes the interface tag at once, without Apply. The host
            // applied afterwards goes only to the UDP settings, so TCP keeps localhost.
            click(page, "UDP Socket");
            assertEquals("udp", settings.getInterfaceTag());
            type(page, "Host", "127.0.0.2");
            click(page, "Apply");
            assertEquals("127.0.0.2", settings.getUdpSettings().getHost());
            assertEquals("localhost", settings.getTcpSettings().getHost());
        });
    }

    @Test
    void serialParametersReachTheOpenedPort() throws Exception {
        // The test is skipped unless socat can run and the serial library lists at least one port.
        assumeTrue(new File("/usr/bin/socat").canExecute());
        assumeTrue(SerialInterface.getPortNames().length > 0);
        Path dir = Files.createTempDirectory("pty");
        // socat joins two raw, non-echoing pseudo-terminals and links them as a and b in the temp
        // directory. The loop waits until link a exists before the page uses it.
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir + "/a",
                "pty,raw,echo=0,link=" + dir + "/b").start();
        try {
            while (!Files.exists(dir.resolve("a"))) {
                Thread.sleep(50);
            }
            SettingsPages.edt(() -> {
                UiContext context = SettingsPages.context();
                ConnectionSettings settings = new ConnectionSettings(context, null, false);
                InterfacePanel page = new InterfacePanel(context, false, settings, null);
                SettingsPages.show(page);

                click(page, "Serial Port");
                type(page, "Port", dir + "/a");
                type(page, "Baud Rate", "19200");
                // The button labelled 2 selects two stop bits, which are stored as the jSerialComm
                // TWO_STOP_BITS constant.
                click(page, "2");
                click(page, "Apply");
                SerialSettings serial = settings.getSerialSettings();
                assertEquals(dir + "/a", serial.getPortName());
                assertEquals(19200, serial.getBaudRate());
                assertEquals(com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS, serial.getStopBits());
                // Opening and closing the active interface confirms that the applied port name,
                // baud rate and stop bits can open the pseudo-terminal.
                settings.getActiveInterface().open(context.getMessagePanel());
                settings.getActiveInterface().close();
            });
        } finally {
            socat.destroy();
        }
    }

    @Test
    void storedSerialWithoutSerialSupportFallsBackToTcp() throws Exception {
        SettingsPages.edt(() -> {
            UiContext context = SettingsPages.context();
            ConnectionSettings settings = new ConnectionSettings(context, null, false);
            // With serialInterface cleared, a stored serial tag cannot be used. Building the page
            // sets the tag back to tcp, keeps an active interface, and reports an error on the
            // page.
            settings.serialInterface = null;
            settings.setInterfaceTag("serial");
            InterfacePanel page = new InterfacePanel(context, false, settings, null);

            assertEquals("tcp", settings.getInterfaceTag());
            assertNotNull(settings.getActiveInterface());
            assertTrue(page.hasError());
        });
    }
}
