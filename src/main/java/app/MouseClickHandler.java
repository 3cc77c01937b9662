/*
 * Forwards every mouse click, whatever the button or click count, to the panel's handleClick;
 * other mouse events do nothing.
 */
package app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseClickHandler extends MouseAdapter
{
	private ClickablePanel owner;
	
	MouseClickHandler(ClickablePanel panel)
	{
		owner = panel;
	}
	
	public final void mouseClicked(final MouseEvent e)
	{
		owner.handleClick();
	}

}
