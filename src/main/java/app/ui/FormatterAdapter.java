package app.ui;

/**
 * An input validator which passes text to the editor's formatter,
 * if it has one and a valid row.
 */
final class FormatterAdapter implements InputValidator
{
    private TableTextEditor settings;

    FormatterAdapter(TableTextEditor settings)
    {
        this.settings = settings;
    }

    public String validate(String text, boolean typing)
    {
        // With no formatter, or a negative row, the text passes through unchanged.
        if (settings.formatter == null || settings.row < 0)
            return text;
        return settings.formatter.format(text,
            settings.row, settings.column, typing);
    }
}
