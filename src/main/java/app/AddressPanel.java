package app;

import javax.swing.JComponent;
import javax.swing.JLabel;

import app.protocol.AddressMap;
import uk.co.norrotec.util.Observable;

/**
 * Shows how many addresses each range of the address map selected holds.
 */
final class AddressPanel
{
	/** Holds an AddressMap, or null. */
	final Observable selection;
	/** Built afresh for each map selected. */
	JComponent component;

	AddressPanel(Observable selection)
	{
		this.selection = selection;
		// Placeholder label shown until the selection changes; no map is read here.
		component = new JLabel();
		selection.addListener(new ComponentRebuildListener(this));
	}

	/**
	 * The map must not be null: each of its four ranges is read for its count.
	 */
	final JComponent createComponent(AddressMap map)
	{
		return new JLabel("Coils " + map.getCoils().getCount() + ", discrete inputs "
			+ map.getDiscreteInputs().getCount() + ", input registers "
			+ map.getInputRegisters().getCount() + ", holding registers "
			+ map.getHoldingRegisters().getCount());
	}
}
