/*
 * Declares operations that JFrame and JDialog both offer, so that code can size, place, show,
 * title and dispose a window without knowing which kind it is. A class extending either one
 * inherits these methods from it. WrapperDialog, a JDialog, still defines getIconImage and
 * setExtendedState itself.
 */
package app.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuContainer;
import java.awt.Point;
import java.awt.event.WindowListener;
import java.awt.image.ImageObserver;
import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;

/**
 * This interface contains methods of JFrame and JDialog, so that
 * windows of either kind can be used through it.
 */
public interface WindowHost extends MenuContainer, ImageObserver,
    Serializable, Accessible, RootPaneContainer, WindowConstants
{
    /**
     * Takes WindowConstants codes such as DISPOSE_ON_CLOSE, which this interface inherits.
     */
    public void setDefaultCloseOperation(int code);
    public void setResizable(boolean b);
    public void setTitle(String title);
    public void dispose();
    public void addWindowListener(WindowListener listener);
    public void pack();
    public void setVisible(boolean flag);
    public int getHeight();
    public int getWidth();
    public void setSize(int width, int height);
    public Dimension getSize();
    public void setLocation(int x, int y);
    public void setLocationRelativeTo(Component component);
    public boolean isLocationByPlatform();
    public Point getLocationOnScreen();
    /**
     * WrapperDialog returns its owner's image here, or null when it has no owner.
     */
    public Image getIconImage();
    /**
     * WrapperDialog ignores this call.
     */
    public void setExtendedState(int state);
    public void setCursor(Cursor cursor);
}
