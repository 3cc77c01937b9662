package app.ui;

/**
 * An input validator which passes text to the editor's formatter,
 * if it has one and a valid row.
 */
final class FormatterAdapter implements InputValidator
{
    private TableTextEditor editor;

    FormatterAdapter(TableTextEditor editor)
    {
        this.editor = editor;
    }

    public String validate(String text, boolean typing)
    {
        // With no formatter, or a negative row, the text passes through unchanged.
        if (editor.formatter == null || editor.row < 0)
            return text;
        return editor.formatter.format(text,
            editor.row, editor.column, typing);
    }
}
