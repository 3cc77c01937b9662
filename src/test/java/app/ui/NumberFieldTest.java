/*
 * Checks NumberField on the event thread in each radix. Valid text is re-shown in that radix's
 * form: binary padded to eight digits, hex in lower case. Out-of-range or malformed text fails
 * isValid(), which posts an error naming the field, the radix kind and the range ends written in
 * that radix. get() keeps the last valid value throughout.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class NumberFieldTest {

    @ParameterizedTest
    @CsvSource({
        "2, 101, 00000101, 100000000, 102, a binary",
        "8, 377, 377, 400, 8, an octal",
        "10, 255, 255, 256, 2x, a decimal",
        "16, FF, ff, 100, fg, a hexadecimal",
    })
    void entryInEachRadix(int radix, String typed, String shown, String outOfRange, String malformed,
            String kind) {
        Edt.run(() -> {
            MessagePanel status = new MessagePanel("test");
            NumberField field = new NumberField(status, "Slave ID", 0, 255, 1);
            field.setRadix(radix);
            field.entry.textField.setText(typed);
            assertTrue(field.isValid());
            assertEquals(shown, field.entry.textField.getText());
            assertEquals(Integer.valueOf(typed, radix), field.get());

            for (String bad : new String[] {outOfRange, malformed}) {
                field.entry.textField.setText(bad);
                // Setting bad text alone posts nothing; the error appears only once isValid()
                // runs.
                assertFalse(status.isBusy());
                assertFalse(field.isValid());
                assertTrue(status.isBusy());
                String message = ((JLabel) status.getComponent(1)).getText();
                assertTrue(message.startsWith("<html>Slave ID: Must be " + kind + " integer in the range "), message);
                // The upper end is 255 written in the field's radix, for example "11111111" in
                // binary and "ff" in hex.
                assertTrue(message.endsWith(" to " + Integer.toString(255, radix)), message);
                assertEquals(Integer.valueOf(typed, radix), field.get());
            }
        });
    }

    @Test
    void aNegativeValueInBinaryShowsItsSixtyFourBits() {
        Edt.run(() -> {
            NumberField field = new NumberField(new MessagePanel("test"), "Status");
            field.setRadix(2);
            field.setValue(-5);
            // A negative value in binary shows all 64 bits of its two's complement: sixty-one
            // ones, then 011.
            assertEquals(Long.toBinaryString(-5), field.entry.textField.getText());
        });
    }
}
