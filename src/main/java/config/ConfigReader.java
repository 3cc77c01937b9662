/*
 * Drives a tree of element handlers from SAX events, using two matched stacks: the handler of each
 * open element and the text gathered for it. Starting an element pushes onto both, character data
 * goes to the innermost text, and ending an element pops both, passes the trimmed text and then
 * calls end. Any FormatException becomes a SAXException that names the line and the element.
 */
package config;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.xml.ElementHandler;
import uk.co.norrotec.util.FormatException;

/**
 * Passes SAX events to the element handlers: each start asks the enclosing handler for the
 * child's handler, each end passes the element's text and ends its handler.
 */
final class ConfigReader extends DefaultHandler {
    private final String rootName;
    private final ElementHandler source;
    private final Deque<ElementHandler> handlers = new ArrayDeque<>();
    private final Deque<StringBuilder> texts = new ArrayDeque<>();
    private Locator locator;

    ConfigReader(String rootName, ElementHandler source) {
        this.rootName = rootName;
        this.source = source;
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        ElementHandler handler;
        // An empty stack means this is the document's root, which must carry the expected name and
        // is given the source handler.
        if (handlers.isEmpty()) {
            if (!qName.equals(rootName)) {
                throw error(qName, new FormatException("Not a " + rootName + " configuration"));
            }
            handler = source;
        } else {
            handler = handlers.peek().getChild(qName);
            if (handler == null) {
                throw error(qName, new FormatException("Unknown element"));
            }
        }
        handlers.push(handler);
        // Each element gets its own buffer, so a child's text never mixes into its parent's.
        texts.push(new StringBuilder());
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        texts.peek().append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Both stacks are popped before setText runs, so they stay matched even when the handler
        // rejects its text.
        ElementHandler handler = handlers.pop();
        try {
            handler.setText(texts.pop().toString().trim());
            handler.end();
        } catch (FormatException e) {
            throw error(qName, e);
        }
    }

    /**
     * @return the exception, with the line and the element named in its message.
     */
    private SAXException error(String name, FormatException e) {
        // The original exception's hint is kept, and the line number comes from the locator the
        // parser supplied.
        return new SAXException(new FormatException(e.getHint(),
                "Line " + locator.getLineNumber() + ", <" + name + ">: " + e.getMessage()));
    }
}
