package app;

import event.ChangeEvent;
import event.ChangeListener;
import app.ui.MessagePanel;

/**
 * Shows the data fields of a {@link DiagnosticsPanel} in the radix chosen on its radix selector,
 * then passes the event on to the panel's listeners.
 */
final class DataFormatListener implements ChangeListener
{
	private DiagnosticsPanel owner;
	/** Whether the expected data field exists and follows the radix too. */
	private boolean compare;

	/**
	 * @param messages not used: the fields report their own errors.
	 */
	DataFormatListener(DiagnosticsPanel owner1, MessagePanel messages, boolean compare1)
	{
		owner = owner1;
		compare = compare1;
	}

	public void onEvent(final ChangeEvent e)
	{
		if (!e.isAdjusting())
		{
			// The radix is applied only once the value is committed, and to the data fields
			// together, so they show the same base.
			int radix = ((Integer) owner.dataFormat.get()).intValue();
			owner.sendDataField.setRadix(radix);
			owner.receivedDataField.setRadix(radix);
			// Without compare the expected data field is never touched.
			if (compare)
				owner.expectedDataField.setRadix(radix);
		}
		owner.listeners.fire(e);
	}
}
