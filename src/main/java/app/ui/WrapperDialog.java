package app.ui;

import java.awt.Image;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A modal dialog which takes its icon image from its owner and
 * ignores changes of extended state.
 */
public final class WrapperDialog extends JDialog
    implements WindowHost
{
    /**
     * The owner is cast to WindowHost, so it must implement that interface or construction throws
     * ClassCastException.
     */
    private WindowHost owner;

    /**
     * Create a new dialog.
     *
     * @param owner the owning frame.
     */
    private WrapperDialog(JFrame owner, boolean modal)
    {
        // The dialog is always modal, whatever the modal argument says.
        super(owner, true);
        this.owner = (WindowHost)owner;
    }

    /**
     * Create a new dialog.
     *
     * @param owner the owning dialog.
     */
    private WrapperDialog(JDialog owner, boolean modal)
    {
        super(owner, true);
        this.owner = (WindowHost)owner;
    }

    /**
     * Create a modal dialog owned by the given window.
     */
    public static WrapperDialog create(WindowHost owner)
    {
        // Any owner that is not a JDialog is cast to JFrame.
        if (owner instanceof JDialog)
            return new WrapperDialog((JDialog)owner, true);
        return new WrapperDialog((JFrame)owner, true);
    }

    @Override
    public Image getIconImage()
    {
        // With no owner there is no icon.
        if (owner == null)
            return null;
        return owner.getIconImage();
    }

    /**
     * Ignore requests to change the extended state.
     */
    @Override
    public void setExtendedState(int state)
    {
        // ignore
    }
}
