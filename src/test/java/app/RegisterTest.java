/*
 * Checks that a Register, added to a RegisterStore, turns typed text into a stored raw value
 * according to its unit, radix, scale and offset, and shows that value back as text. Each case
 * builds a register through register() and reads it back with getDisplayValue(). The store is an
 * instance field, so JUnit's default per-method instance gives each test a fresh store.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import app.protocol.AddressMap;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Unit;

class RegisterTest {

    private final RegisterStore store = new RegisterStore(new AddressMap());

    /**
     * Adds the register to the store before giving it a type. Repeated calls at one address add
     * another register each time.
     */
    private Register register(int address, Unit type) {
        Register register = new Register(store, address);
        store.add(register);
        register.setType(type);
        return register;
    }

    private String shown(Unit type, int radix, String text) throws FormatException {
        Register register = register(40001, type);
        register.setRadix(radix);
        register.setValue(text);
        return register.getDisplayValue();
    }

    @Test
    void valuesByUnitAndRadix() throws FormatException {
        assertEquals("-2", shown(Unit.int16, 10, " -2 "));
        // The bit pattern that reads as -2 in radix 10 reads back as 65534 with radix 0.
        assertEquals("65534", shown(Unit.int16, 0, "65534"));
        assertEquals("fffe", shown(Unit.int16, 16, "FFFE"));
        // An int8 shown in binary is padded to its eight bits.
        assertEquals("00000101", shown(Unit.int8, 2, "101"));
        assertEquals("-1", shown(Unit.int32, 10, "-1"));
        // A float32 keeps its decimal form whatever the radix, and the store holds its IEEE bits.
        assertEquals("1.5", shown(Unit.float32, 16, "1.5"));
        assertEquals(Float.floatToIntBits(1.5f), store.getLong(40001));
        assertEquals("1", shown(Unit.int1, 10, "1"));
    }

    @Test
    void offsetAndScale() throws FormatException {
        Register register = register(30001, Unit.int16);
        register.setScale(0.5);
        register.setOffset(-10);
        register.setValue("1.5");
        // Trace: (1.5 - (-10)) / 0.5 = 23 is stored, and 23 * 0.5 - 10 = 1.5 is shown.
        assertEquals(23, store.getLong(30001));
        assertEquals("1.5", register.getDisplayValue());
        assertThrows(FormatException.class, () -> register.setValue("x"));
    }

    @Test
    void invalidValuesAreRefused() {
        // 40000 is above the signed 16-bit maximum in radix 10, and hex 10000 needs a seventeenth
        // bit.
        assertThrows(FormatException.class, () -> shown(Unit.int16, 10, "40000"));
        assertThrows(FormatException.class, () -> shown(Unit.int16, 16, "10000"));
        assertThrows(FormatException.class, () -> shown(Unit.int1, 10, "2"));
        assertThrows(FormatException.class, () -> shown(Unit.float64, 10, "one"));
    }
}
