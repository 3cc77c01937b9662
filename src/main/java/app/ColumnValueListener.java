/*
 * Keeps the visibility of one register table column in step with a Boolean setting: each change
 * event reads the value and passes it to the model for that column.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;
import app.ui.ColumnVisibilityModel;
import uk.co.norrotec.util.Observable;

/**
 * Shows or hides a register table column when its registry value changes.
 */
final class ColumnValueListener implements ChangeListener
{
	private ColumnVisibilityModel model;
	private ColumnSpec spec;
	private Observable value;

	ColumnValueListener(RegisterTablePanel panel, ColumnVisibilityModel model0,
		ColumnSpec spec0, Observable value0)
	{
		model = model0;
		spec = spec0;
		value = value0;
	}

	public final void onEvent(final ChangeEvent event)
	{
		// The value must hold a Boolean, because a null value fails here on unboxing.
		model.setColumnVisible(spec.tableColumn, ((Boolean) value.get()).booleanValue());
	}
}
