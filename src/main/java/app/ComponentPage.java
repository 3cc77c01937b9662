package app;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

import app.ui.FormControl;
import event.ChangeListener;

/**
 * A page of the navigation tree that shows a component which has no page of its own: the
 * command pages and the register table.
 */
final class ComponentPage implements FormControl
{
	private final String name;
	private final String description;
	private final JComponent component;
	private final Action helpAction;

	ComponentPage(String name, String description, JComponent component, Action helpAction)
	{
		this.name = name;
		this.description = description;
		this.component = component;
		this.helpAction = helpAction;
	}

	public JComponent getComponent()
	{
		return component;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * This page has no button and no help id. Its help comes only through the action it was given.
	 */
	public JButton getButton()
	{
		return null;
	}

	public Action getAction()
	{
		return helpAction;
	}

	public String getHelpId()
	{
		return null;
	}

	/**
	 * The component shows its own state, so there is nothing to reload and no edit is held here.
	 */
	public void refresh()
	{
	}

	public boolean hasPendingChanges()
	{
		return false;
	}

	public boolean hasError()
	{
		// Never shown as an error.
		return false;
	}

	/**
	 * Listeners are dropped because this page holds no state that could change.
	 */
	public void addListener(ChangeListener listener)
	{
	}
}
