/*
 * Presents a single quantity as a data store. Every getter ignores the register number and
 * converts the quantity's value, so long 5 gives getInt 5 and getBoolean true.
 */
package app;

import app.protocol.DataStore;
import app.protocol.AddressMap;
import uk.co.norrotec.util.Quantity;

final class RegisterModel extends DataStore
{
    private Quantity quantity;

    RegisterModel(Quantity register, AddressMap layout)
    {
        super(layout, null);
        quantity = register;
    }

    @Override
    public final int getInt(int regNumber)
    {
        // Narrowing keeps the low 32 bits, so 4294967296L gives 0.
        return (int) quantity.getLong();
    }

    @Override
    public final boolean getBoolean(int regNumber)
    {
        return quantity.getLong() != 0;
    }

    @Override
    public final long getLong(int regNumber)
    {
        return quantity.getLong();
    }

    @Override
    public final double getDouble(int regNumber)
    {
        return quantity.getDouble();
    }
}
