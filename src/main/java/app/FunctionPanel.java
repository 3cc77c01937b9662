package app;

import javax.swing.JPanel;

import event.ChangeListener;

/**
 * One page of the command area: the form for one Modbus function. It builds requests from its
 * fields, shows a request's settings and shows the response.
 */
public interface FunctionPanel
{
    /**
     * @return the panel
     */
    JPanel getPanel();

    /**
     * @return the title shown above the form
     */
    String getTitle();

    /**
     * @return the command id, which is also the help id
     */
    String getCommandId();

    /**
     * @return the short name shown on the page's tab
     */
    String getShortName();

    /**
     * @param editable false while a request is being sent
     */
    void setEditable(boolean editable);

    /**
     * Commits the fields in order and stops at the first invalid one.
     * @return true if every field is valid
     */
    boolean isValid();

    /**
     * @param id the slave ID to address
     */
    void setSlaveId(int id);

    /**
     * Shows a request's settings and results; null resets the defaults.
     * @param request a request of this page's function, or null
     */
    void setRequest(Request request);

    /**
     * Shows a response; null clears it.
     * @param response a response of this page's function, or null
     */
    void setResponse(Response response);

    /**
     * @param listener the listener to be told of field changes
     */
    void addListener(ChangeListener listener);

    /**
     * @param name the name to keep the request under, or null for a request to send
     * @return the current settings as a request object
     */
    Request createRequest(String name);
}
