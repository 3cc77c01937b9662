package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class contains useful library-like functions.
 */
public final class SwingHelper
{
    /**
     * Fixed RGB backgrounds that do not depend on the look and feel.
     */
    public static final Color ERROR_BACKGROUND = new Color(0xff, 0xc8, 0xc8);
    public static final Color WARNING_BACKGROUND = new Color(0xff, 0xff, 0xc8);
    /**
     * Read from UIManager once, at class load. They reflect the look and feel active then, and are
     * null if the key is absent.
     */
    public static final Color TEXT_BACKGROUND =
        UIManager.getColor("TextField.background");
    public static final Color INACTIVE_BACKGROUND =
        UIManager.getColor("TextField.inactiveBackground");
    public static final Color SELECTION_BACKGROUND =
        UIManager.getColor("TextField.selectionBackground");

    /**
     * A single shared action, so every component bound by bindTooltip toggles the same state.
     */
    public static Action TOOLTIP_ACTION;

    static
    {
        TOOLTIP_ACTION = new ToggleTooltipAction("Tool tips");
        TOOLTIP_ACTION.putValue(Action.SHORT_DESCRIPTION,
            "Enable display of tooltips");
    }

    /**
     * Bind a keystroke to an action.
     *
     * @param component the component which, or one of whose descendants,
     *        must have input focus
     * @param actionName the name of the action to be invoked
     * @param keyCode the code for the key to invoke the action
     * @param modifiers the bitmask for the modifier keys which accompany it.
     * @param action the action to be invoked.
     */
    public static void bindKey(JComponent component, String actionName,
        int keyCode, int modifiers, Action action)
    {
        // The binding fires when the component itself or any descendant has focus.
        InputMap inputMap = component.getInputMap(
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(keyCode, modifiers), actionName);
        component.getActionMap().put(actionName, action);
    }

    /**
     * Bind the F1 key to a help action.
     *
     * @param component the component which, or one of whose descendants,
     *        must have input focus
     * @param helpAction the action to get help
     */
    public static void bindHelp(JComponent component, Action helpAction)
    {
        // Uses the key name "help", so a second call on the same component replaces the earlier
        // action.
        bindKey(component, "help", KeyEvent.VK_F1, 0, helpAction);
    }

    /**
     * Enable tooltips when Shift+F1 is pressed. A common tooltip action
     * is used.
     *
     * @param component the component which, or one of whose descendants,
     *        must have input focus
     */
    public static void bindTooltip(JComponent component)
    {
        // Shift+F1 is a separate keystroke from plain F1, so both bindings can coexist.
        bindKey(component, "tooltip", KeyEvent.VK_F1, InputEvent.SHIFT_MASK,
            TOOLTIP_ACTION);
    }

    /**
     * Enable or disable a component together with its focusability.
     */
    public static void setEnabledAndFocusable(JComponent component,
        boolean enabled)
    {
        // A disabled component is also made unfocusable, so focus traversal skips it.
        component.setEnabled(enabled);
        component.setFocusable(enabled);
    }

    /**
     * Add tooltips to list items in a combo box.
     * @param comboBox the combo box to process.
     * @param toolTips the array of tooltips, parallel to the item list.
     */
    public static void addComboRenderer(JComboBox comboBox, String[] toolTips)
    {
        ListCellRenderer existingRenderer = comboBox.getRenderer();
        // Wraps the existing renderer, so the current appearance is kept and only tooltips are
        // added.
        ListCellRenderer renderer = new TooltipRenderer(existingRenderer,
            toolTips);
        comboBox.setRenderer(renderer);
    }

    /**
     * Create a title label with a given size.
     */
    public static JLabel createTitleLabel(String s, int size)
    {
        JLabel label = new JLabel(s);
        label.setFont(new Font("SansSerif", Font.BOLD, size));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Adds 5 pixels of space above the title and 10 below.
        label.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        return label;
    }

    /**
     * Create a title label with the default size.
     */
    public static JLabel createTitleLabel(String s)
    {
        return createTitleLabel(s, 18);
    }

    /**
     * Set the internal application name used by AWT.
     * The Toolkit field is private, so it is set by reflection.
     */
    public static void setAwtAppClassName(String name)
    {
        // A missing field or refused access is ignored, and the name is then left as the toolkit's
        // default.
        try
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Field field = toolkit.getClass().getDeclaredField("awtAppClassName");
            field.setAccessible(true);
            field.set(toolkit, name);
        }
        catch (Exception e)
        {
            // ignored
        }
    }

    /**
     * Measure the width of a text string, including its insets.
     *
     * @param s a string to measure.
     * @return the number of pixels it occupies, including side insets.
     */
    public static int measureText(String s)
    {
        // A fresh text field supplies the default text-field font and insets.
        JComponent component = new JTextField();
        Insets insets = component.getInsets();
        FontMetrics fontMetrics = component.getFontMetrics
            (component.getFont());
        int width = fontMetrics.stringWidth(s);
        return width + insets.left + insets.right;
    }

    /**
     * Calculate a suitable width for a text field containing a given number
     * of characters, allowing for its insets. The character used is 0.
     *
     * @param columns the required number of characters of field width.
     * @return a field width in pixels.
     */
    public static int columnsWidth(int columns)
    {
        JComponent component = new JTextField();
        Insets insets = component.getInsets();
        FontMetrics fontMetrics = component.getFontMetrics(
            component.getFont());
        // Uses the width of '0' for each column. For example, 7 pixels times 10 columns plus
        // insets of 2 and 2 gives 74.
        int width = fontMetrics.charWidth('0');
        return width * columns + insets.left + insets.right;
    }

    /**
     * Choose between a text and a default text depending on the text's width.
     * If the width is non-zero and the text is at least that wide, the
     * text is returned, abbreviated if it is longer than 80 characters.
     * Otherwise the default text is returned.
     *
     * @param defaultText the text returned when the text is narrower.
     * @param s the text to measure.
     * @param width the width of the text field in pixels.
     * @return the text, its abbreviation or the default text.
     */
    public static String truncateToWidth(String defaultText, String s,
        int width)
    {
        // A width of 0, or text narrower than the width, yields the default. Longer text is cut to
        // 80 characters plus "...", which is 83 in all.
        if (width == 0 || measureText(s) < width)
            return defaultText;
        if (s.length() > 80)
            s = s.substring(0, 80) + "...";
        return s;
    }
}
