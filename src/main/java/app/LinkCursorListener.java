/*
 * On each mouse move over the help text, maps the pointer to a document offset, then shows a hand
 * cursor on the window when a link lies there and the default cursor otherwise.
 */
package app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class LinkCursorListener extends MouseMotionAdapter {
    private HelpPane owner;

    LinkCursorListener(HelpPane owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        int offset = owner.textPane.viewToModel(e.getPoint());
        String link = HelpPane.lookupAt(owner, offset);
        owner.window.setCursor(link == null ? Cursor.getDefaultCursor() : Cursor
                .getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
