package app.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * An input verifier which asks the field model to accept its content.
 */
final class ValidatingVerifier extends InputVerifier
{
    private TextFieldModel model;

    ValidatingVerifier(TextFieldModel model)
    {
        this.model = model;
    }

    @Override
    public boolean verify(JComponent component)
    {
        // Focus may leave the component only when the model commits its text.
        return model.commit();
    }
}
