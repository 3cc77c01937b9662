package app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TableCursorListener extends MouseMotionAdapter {
    private HelpPane owner;

    TableCursorListener(HelpPane owner) {
        this.owner = owner;
    }

    /**
     * Shows a hand cursor over text that has a lookup value at the mouse position, and the default
     * cursor elsewhere.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        int row = owner.textPane.viewToModel(e.getPoint());
        String tip = HelpPane.lookupAt(owner, row);
        owner.window.setCursor(tip == null ? Cursor.getDefaultCursor() : Cursor
                .getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
