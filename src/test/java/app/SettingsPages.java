/*
 * Helpers that run settings-page tests on the Swing event thread, show a page in a frame beside a
 * navigation tree, and work its fields by their label or button text. edt() runs a Body there and
 * rethrows what the body threw. find() walks the component tree depth first, and type(), text()
 * and click() build on it to enter text, read it and press buttons.
 */
package app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;

import app.ui.FormControl;
import app.ui.NavigationPanel;

/**
 * Runs the settings pages on the Swing event thread, in a frame beside the navigation tree, and
 * works their fields as a user would.
 */
final class SettingsPages {
    /**
     * Unlike Runnable, a Body may throw checked exceptions.
     */
    interface Body {
        void run() throws Exception;
    }

    static void edt(Body body) throws Exception {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    body.run();
                } catch (Exception e) {
                    // The Runnable passed to invokeAndWait cannot throw checked exceptions, so
                    // they travel wrapped in an IllegalStateException.
                    throw new IllegalStateException(e);
                }
            });
        } catch (InvocationTargetException e) {
            // invokeAndWait wraps whatever the body threw in an InvocationTargetException. This
            // peels that wrapper and the IllegalStateException one, so the test sees the body's
            // own exception.
            Throwable cause = e.getCause() instanceof IllegalStateException
                    && e.getCause().getCause() != null ? e.getCause().getCause() : e.getCause();
            // Errors such as failed assertions pass through unchanged, so the test still reports a
            // failure.
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw (Exception) cause;
        }
    }

    /** A context that is connected, idle and ready. */
    static UiContext context() {
        UiContext context = new UiContext();
        context.connected = true;
        context.ready = true;
        return context;
    }

    /** Shows the page in a frame beside the navigation tree. */
    static JTree show(FormControl page) {
        NavigationPanel navigation = new NavigationPanel(null, false);
        navigation.addPage(page);
        JFrame frame = new JFrame(page.getDescription());
        frame.add(navigation.getPanel());
        frame.pack();
        frame.setVisible(true);
        // The tree is taken as the navigation panel's first child component.
        return (JTree) navigation.getPanel().getComponent(0);
    }

    /** The background the tree paints behind the page's row. */
    static Color colour(JTree tree) {
        // The first child of the root is the row of the page just added.
        Object row = tree.getModel().getChild(tree.getModel().getRoot(), 0);
        // Renders that row as unselected, collapsed, a leaf, row 1, without focus, then reads the
        // renderer's unselected background.
        Component cell = tree.getCellRenderer().getTreeCellRendererComponent(tree, row, false,
                false, true, 1, false);
        return ((DefaultTreeCellRenderer) cell).getBackgroundNonSelectionColor();
    }

    /** The shown field labelled with the text, or the shown button or box with the text. */
    static JComponent find(Container container, String text) {
        for (Component child : container.getComponents()) {
            // A hidden component is skipped along with everything inside it.
            if (!child.isVisible()) {
                continue;
            }
            // Labels carry a trailing colon. A matching label returns its labelFor component,
            // which ends the search even when that is null.
            if (child instanceof JLabel && ((JLabel) child).getText().equals(text + ":")) {
                return (JComponent) ((JLabel) child).getLabelFor();
            }
            if (child instanceof AbstractButton
                    && text.equals(((AbstractButton) child).getText())) {
                return (JComponent) child;
            }
            // Every Swing component is a Container, so the search descends into any child that did
            // not match, and the first match in component order wins.
            if (child instanceof Container) {
                JComponent found = find((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void type(FormControl page, String field, String text) {
        JComponent found = find(page.getComponent(), field);
        // Text for an editable combo box goes into its editor component.
        if (found instanceof JComboBox) {
            found = (JComponent) ((JComboBox<?>) found).getEditor().getEditorComponent();
        }
        ((JTextComponent) found).setText(text);
    }

    /** The first text area in the container. */
    static JTextArea area(Container container) {
        for (Component child : container.getComponents()) {
            // Searches depth first, returning the first text area met in component order.
            JTextArea found = child instanceof JTextArea ? (JTextArea) child
                    : child instanceof Container ? area((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(FormControl page, String field) {
        return ((JTextComponent) find(page.getComponent(), field)).getText();
    }

    /**
     * doClick fires the button's action listeners as a real press would.
     */
    static void click(FormControl page, String button) {
        ((AbstractButton) find(page.getComponent(), button)).doClick();
    }
}
