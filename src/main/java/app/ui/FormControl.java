package app.ui;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

import event.ChangeListener;

/**
 * Represents a form control and its associated label.
 */
public interface FormControl
{
    /**
     * Return the component of this form control.
     */
    public JComponent getComponent();

    /**
     * Return the name of this form control.
     */
    public String getName();

    /**
     * Return the descriptive text associated with this form control.
     */
    public String getDescription();

    /**
     * Return the button associated with this form control, or null.
     */
    public JButton getButton();

    /**
     * Return the action for this form control, or null.
     */
    public Action getAction();

    /**
     * Return the help identifier for this form control, or null.
     */
    public String getHelpId();

    /**
     * Refresh the displayed value of this form control.
     */
    public void refresh();

    /**
     * Return true if this form control has changes not yet applied.
     */
    public boolean hasPendingChanges();

    /**
     * Return true if this form control shows an error.
     */
    public boolean hasError();

    /**
     * Add a listener for changes of this form control.
     *
     * @param listener to be notified.
     */
    public void addListener(ChangeListener listener);
}
