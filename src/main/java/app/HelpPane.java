package app;

import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

import app.ui.WindowHost;

/**
 * Help text whose links are marked by a hand cursor in the window that shows it.
 */
final class HelpPane
{
	/** Holds an HTML document. */
	final JTextComponent textPane;
	final WindowHost window;

	HelpPane(JTextComponent textPane, WindowHost window)
	{
		this.textPane = textPane;
		this.window = window;
		// The listener is added here, so each HelpPane tracks links without any setup by the
		// caller.
		textPane.addMouseMotionListener(new LinkCursorListener(this));
	}

	/**
	 * @param pane the pane
	 * @param offset a position in its text
	 * @return the link at that position, or null
	 */
	static String lookupAt(HelpPane pane, int offset)
	{
		// The cast requires a StyledDocument, which an HTML document is. The anchor attribute
		// holds the link.
		Object link = ((StyledDocument) pane.textPane.getDocument()).getCharacterElement(offset)
			.getAttributes().getAttribute(HTML.Tag.A);
		return link == null ? null : link.toString();
	}
}
