package app;

import javax.swing.JPanel;

import event.ChangeListener;

/**
 * The settings form of one interface type, shown as a card in the interface panel.
 */
public interface ConnectionPanel
{
    /**
     * @return the title of the interface type
     */
    String getTitle();

    /**
     * @return the form
     */
    JPanel getPanel();

    /**
     * Add a listener for edits in the form.
     * @param listener the listener to add
     */
    void addListener(ChangeListener listener);

    /**
     * Show the given settings.
     * @param cnxSettings the settings of this interface type
     */
    void loadSettings(Object cnxSettings);

    /**
     * Store the form in the given settings.
     * @param cnxSettings the settings of this interface type
     */
    void saveSettings(Object cnxSettings);

    /**
     * @param cnxSettings the settings of this interface type
     * @return true if the form differs from the settings
     */
    boolean isChanged(Object cnxSettings);

    /**
     * Commit the fields.
     * @return true if every field is valid
     */
    boolean isValid();
}
