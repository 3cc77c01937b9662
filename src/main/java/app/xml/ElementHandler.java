package app.xml;

import uk.co.norrotec.util.FormatException;

/**
 * Reads one element of the configuration file. The reader asks it for a handler of each child
 * element, then passes it the element's own text, trimmed, and ends it.
 */
public abstract class ElementHandler {

    /**
     * @return the handler for the named child element, or null when the name is not handled.
     */
    public ElementHandler getChild(String name) {
        // Default: no children accepted, so the reader reports any child element as unknown.
        return null;
    }

    /**
     * Called once with the element's own text, after all children have been read.
     */
    public void setText(String text) throws FormatException {
    }

    /**
     * Called when the element closes, after setText.
     */
    public void end() throws FormatException {
    }
}
