/*
 * Checks that edits reach the right register column when columns are hidden or reordered. The test
 * names columns by model index, edit converts each to the view index that the panel's format
 * method takes, and the store and message panel show whether the text was accepted. A single int16
 * register at address 7 is the table's only row.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.protocol.AddressMap;
import app.ui.MessagePanel;
import uk.co.norrotec.util.Unit;

class RegisterTablePanelTest {

    private final RegisterStore store = new RegisterStore(new AddressMap());
    private final ValueRegistry registry = new ValueRegistry();
    private MessagePanel status;
    private RegisterTablePanel panel;

    private void create() {
        UiContext context = new UiContext();
        status = context.getMessagePanel();
        panel = new RegisterTablePanel(context, status, store, registry, new JPopupMenu());
        Register register = new Register(store, 7);
        store.add(register);
        register.setType(Unit.int16);
        store.endUpdate();
    }

    /** Edits the cell of a register column as the table's editor does, by view column. */
    private String edit(int modelColumn, String text) {
        // Clearing the panel first means that a busy status afterwards comes from this edit alone.
        status.clear();
        // format returns the text to show, or null when the value is refused.
        return panel.format(text, 0, panel.table.convertColumnIndexToView(modelColumn), false);
    }

    @Test
    void editsFindTheirColumnWhenColumnsAreHiddenOrMoved() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            create();
            JTable table = panel.table;
            assertEquals("Value", table.getColumnName(2));
            // Model column 6 starts hidden, so its view index is -1.
            assertEquals(-1, table.convertColumnIndexToView(6));

            registry.get("address").set(Boolean.FALSE);
            registry.get("offset").set(Boolean.TRUE);
            // After the address column is hidden, the offset column is shown and column 0 is moved
            // to 3, model column 2 still maps to Value.
            table.moveColumn(0, 3);
            assertEquals("Value", table.getColumnName(table.convertColumnIndexToView(2)));

            // " -5" is trimmed and stored as the int16 bit pattern 0xfffb. 70000 needs more than
            // 16 bits, so it is refused, the status turns busy, and the stored value stays.
            assertEquals("-5", edit(2, " -5"));
            assertEquals(0xfffb, store.getLong(7));
            assertNull(edit(2, "70000"));
            assertTrue(status.isBusy());
            assertEquals(0xfffb, store.getLong(7));

            // Column 6 parses " 2 " as the number 2.0 and refuses "two"; column 1 returns its text
            // as given.
            assertEquals("2.0", edit(6, " 2 "));
            assertNull(edit(6, "two"));
            assertTrue(status.isBusy());
            assertEquals("x", edit(1, "x"));
        });
    }
}
