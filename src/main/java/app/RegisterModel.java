package app;

import app.protocol.DataStore;
import app.protocol.Layout;
import uk.co.norrotec.util.Quantity;

/**
 * Serves a single Quantity whatever regNumber is asked for. int and boolean come from its raw
 * value; long and double come from the quantity itself.
 */
final class RegisterModel extends DataStore
{
    private Quantity quantity;

    RegisterModel(Quantity register, Layout layout)
    {
        super(layout, null);
        quantity = register;
    }

    @Override
    public final int getInt(int regNumber)
    {
        return quantity.getRaw().toInt();
    }

    @Override
    public final boolean getBoolean(int regNumber)
    {
        return quantity.getRaw().toBoolean();
    }

    @Override
    public final long getLong(int regNumber)
    {
        return quantity.longValue();
    }

    @Override
    public final double getDouble(int regNumber)
    {
        return quantity.doubleValue();
    }
}
