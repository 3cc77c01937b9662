/*
 * Checks how TextFieldModel tells edited text from committed text through its Notifier. Text set
 * from code fires no event. Typing into the JTextField fires events marked changed while the
 * committed text stays put. commit() fires one unchanged event and stores the text unless the
 * verifier refuses it.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import event.Notifier;

class TextFieldModelTest {

    @Test
    void changeEvents() {
        Edt.run(() -> {
            JTextField text = new JTextField();
            Notifier notifier = new Notifier();
            TextFieldModel model = new TextFieldModel(text, "", notifier);
            List<Boolean> events = new ArrayList<>();
            notifier.addListener(e -> events.add(e.isChanged()));

            // Setting text through the model counts as committed and is not reported.
            model.setText("12");
            assertEquals(List.of(), events);

            // Text set on the field itself is handled as typing.
            text.setText("34");
            assertFalse(events.isEmpty());
            assertTrue(events.stream().allMatch(changed -> changed));
            assertEquals("12", model.getCommittedText());

            events.clear();
            assertTrue(model.commit());
            assertEquals(List.of(false), events);
            assertEquals("34", model.getCommittedText());
            assertFalse(model.isChanged());

            // The verifier passes any text while typing and returns null on commit, refusing it.
            // commit() then returns false, and the field stays changed with "34" still committed.
            model.setVerifier((value, typing) -> typing ? value : null);
            text.setText("bad");
            assertFalse(model.commit());
            assertTrue(model.isChanged());
            assertEquals("34", model.getCommittedText());
        });
    }
}
