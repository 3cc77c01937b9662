/*
 * A combo field offering seven register value types, with short labels, longer option texts and a
 * tooltip, and with Int 16 selected once built.
 */
package app;

import app.ui.ObjectComboField;
import uk.co.norrotec.util.Unit;

/**
 * A field to choose the unit of register values; it starts at int16.
 */
public final class UnitSelector extends ObjectComboField
{
    public UnitSelector()
    {
        super("Unit",
            new Unit[] {Unit.int1, Unit.int8, Unit.int16, Unit.int32, Unit.int64,
                Unit.float32, Unit.float64},
            new String[] {"Discrete", "Int 8", "Int 16", "Int 32", "Int 64",
                "Float 32", "Float 64"});
        // These texts follow the same order as the seven units and short labels above.
        setOptions(new String[] {"Coil/Discrete-Input", "Integer 8-bit", "Integer 16-bit",
            "Integer 32-bit", "Integer 64-bit", "Floating-point 32-bit", "Floating-point 64-bit"});
        setToolTip("Data type of the values");
        set(Unit.int16);
    }
}
