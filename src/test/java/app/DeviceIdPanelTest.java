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

import java.nio.charset.StandardCharsets;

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
    void applyStoresObjectsAndReportSlaveIdData() throws Exception {
        SettingsPages.edt(() -> {
            UiContext context = SettingsPages.context();
            Session session = GeneralSettingsPanelTest.session(context);
            SlaveIdModel model = session.getSlaveIdentity();
            DeviceIdPanel page = new DeviceIdPanel(context, new Device(session, null));
            JTree tree = SettingsPages.show(page);
            assertEquals("00", page.objectIdField.getText());

            select(page, "2");
            assertEquals("31 2E 30", area(page.dataField).getText());
            area(page.dataField).setText("41 42");
            select(page, "80");
            click(page, "Add");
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
    }

    @Test
    void deleteShowsTheNextObjectsIdAndResetBringsItBack() throws Exception {
        SettingsPages.edt(() -> {
            UiContext context = SettingsPages.context();
            Session session = GeneralSettingsPanelTest.session(context);
            DeviceIdPanel page = new DeviceIdPanel(context, new Device(session, null));
            JTree tree = SettingsPages.show(page);

            select(page, "1");
            click(page, "Delete");
            assertNull(page.dataField.get().get(1));
            assertEquals("02", page.objectIdField.getText());
            assertTrue(page.getButton().isEnabled());

            click(page, "Reset");
            assertEquals("Modsak", page.dataField.get().get(1));
            assertFalse(page.getButton().isEnabled());

            select(page, "300");
            assertEquals(SwingHelper.ERROR_BACKGROUND, colour(tree));
            area(page.dataField).setText("4G");
            assertFalse(page.isValid());
        });
    }
}
