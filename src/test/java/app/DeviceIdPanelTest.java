/*
 * Drives the device identification settings page on the Swing event thread through the
 * SettingsPages helpers. Edits turn the page's tree node to the warning background until Apply or
 * Reset, and bad input turns it to the error background. The first test then starts a backend in
 * slave mode on a free TCP port and sends it a raw Modbus TCP request, so the report slave ID data
 * applied on the page is checked on the wire. One-element arrays carry the context and session out
 * of the event-thread lambda to the socket half of the test.
 */
package app;

import static app.SettingsPages.area;
import static app.SettingsPages.click;
import static app.SettingsPages.colour;
import static app.SettingsPages.text;
import static app.SettingsPages.type;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import app.protocol.ObjectList;
import app.ui.SwingHelper;

class DeviceIdPanelTest {

    /** Types an object ID and commits it, as leaving the field does. */
    static void select(DeviceIdPanel page, String id) {
        type(page, "Object ID", id);
        page.objectIdField.isValid();
    }

    @Test
    void applyStoresObjectsAndReportSlaveIdDataWhichTheSlaveSends() throws Exception {
        UiContext[] context = new UiContext[1];
        Session[] session = new Session[1];
        SettingsPages.edt(() -> {
            context[0] = SettingsPages.context();
            session[0] = GeneralSettingsPanelTest.session(context[0]);
            SlaveIdModel model = session[0].getSlaveIdentity();
            DeviceIdPanel page = new DeviceIdPanel(context[0], new Device(session[0], null));
            JTree tree = SettingsPages.show(page);
            assertEquals("00", page.objectIdField.getText());

            // Selecting object 2 loads its stored bytes into the data area as space-separated hex.
            // The edit to 41 42 is kept when object 80 is selected next, but it reaches the model
            // only on Apply, where it reads back as the string AB.
            select(page, "2");
            assertEquals("31 2e 30", area(page.dataField).getText());
            area(page.dataField).setText("41 42");
            select(page, "80");
            // Add creates object 0x80 with no data, which after Apply reads back as an empty
            // string.
            click(page, "Add");
            // The Text field's UTF-8 bytes are mirrored into the textBytes area as hex, so Hi
            // shows as 48 69.
            type(page, "Text", "Hi");
            assertEquals("48 69", area(page.textBytes).getText());
            assertEquals("2", text(page, "Count"));
            assertEquals(SwingHelper.WARNING_BACKGROUND, colour(tree));

            click(page, "Apply");
            ObjectList objects = model.getObjects();
            assertEquals("AB", objects.get(2));
            assertEquals("", objects.get(0x80));
            assertArrayEquals("Hi".getBytes(StandardCharsets.UTF_8), model.getCommand17Data());
            assertEquals(SwingHelper.TEXT_BACKGROUND, colour(tree));
        });

        // Binding port 0 and closing the socket again yields a port that was free a moment ago,
        // for the slave to listen on.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        session[0].getPrimarySettings().getTcpSettings().setPort(port);
        ModbusBackend slave = new ModbusBackend(context[0], session[0], false, null);
        session[0].getOptions().getMode().set(ModeType.slave);
        slave.connect();
        // An empty task submitted after connect finishes only after the control tasks queued
        // before it, so the slave is started before the master socket opens.
        slave.controlExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        try (Socket master = new Socket("localhost", port)) {
            // Modbus TCP header: transaction 1, protocol 0, length 2 (covering unit ID 1 and the
            // function byte), then function code 17, Report Slave ID.
            master.getOutputStream().write(new byte[] {0, 1, 0, 0, 0, 2, 1, 17});
            // The reply is the 7-byte header, then function 17, a byte count of 2 and the two
            // bytes of Hi, so bytes 7 to 10 are compared.
            byte[] response = new byte[11];
            new DataInputStream(master.getInputStream()).readFully(response);
            assertArrayEquals(new byte[] {17, 2, 'H', 'i'}, Arrays.copyOfRange(response, 7, 11));
        } finally {
            slave.disconnect();
            // Waiting on the control executor again lets the disconnect run before the test
            // returns.
            slave.controlExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        }
    }

    @Test
    void deleteShowsTheNextObjectsIdAndResetBringsItBack() throws Exception {
        SettingsPages.edt(() -> {
            UiContext context = SettingsPages.context();
            Session session = GeneralSettingsPanelTest.session(context);
            DeviceIdPanel page = new DeviceIdPanel(context, new Device(session, null));
            JTree tree = SettingsPages.show(page);

            // Deleting object 1 moves the field on to the next ID, 02, and enables the page's
            // button. Reset restores the stored objects and disables the button again.
            select(page, "1");
            click(page, "Delete");
            assertNull(page.dataField.get().get(1));
            assertEquals("02", page.objectIdField.getText());
            assertTrue(page.getButton().isEnabled());

            click(page, "Reset");
            assertEquals("Modsak", page.dataField.get().get(1));
            assertFalse(page.getButton().isEnabled());

            // Object ID 300 gives the error background, and the invalid hex digit G in the data
            // area leaves the page invalid.
            select(page, "300");
            assertEquals(SwingHelper.ERROR_BACKGROUND, colour(tree));
            area(page.dataField).setText("4G");
            assertFalse(page.isValid());
        });
    }
}
