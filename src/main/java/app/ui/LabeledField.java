/*
 * Form control that shows a description label and a row of centred fixed text in its own
 * FormPanel. It holds no editable value, so refresh does nothing, it never reports pending changes
 * or an error, and addListener drops its listener. Its only mutable state is the optional action,
 * which stays null until setAction is called.
 */
package app.ui;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import event.ChangeListener;

public final class LabeledField implements FormControl
{
    private String name;
    private String description;
    private String errorText;
    private Action action;
    private FormPanel panel;

    public LabeledField(String name, String description,
        String text)
    {
        this.name = name;
        this.description = description;
        errorText = null;
        action = null;

        // The panel is built once here, and every getComponent call returns this same panel.
        panel = new FormPanel();
        panel.addLabel(description);
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        panel.addFullRow(label);
    }

    @Override
    public JComponent getComponent()
    {
        return panel;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    /**
     * This control offers no button and no help identifier.
     */
    @Override
    public JButton getButton()
    {
        return null;
    }

    @Override
    public String getHelpId()
    {
        return null;
    }

    @Override
    public Action getAction()
    {
        return action;
    }

    @Override
    public void refresh()
    {
    }

    /**
     * Replaces any previous action, and passing null clears it again.
     */
    public void setAction(Action action)
    {
        this.action = action;
    }

    @Override
    public boolean hasPendingChanges()
    {
        return false;
    }

    @Override
    public boolean hasError()
    {
        // Never shown as an error.
        return false;
    }

    @Override
    public void addListener(ChangeListener listener)
    {
    }
}
