package config;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import uk.co.norrotec.util.ByteUtil;

/**
 * Writes the configuration file as nested elements, one per line and indented by depth.
 */
public final class Writer {
    private final XMLStreamWriter output;
    private int depth;

    /**
     * Package-private, so Persistable code outside config is handed a writer rather than making
     * one.
     */
    Writer(XMLStreamWriter output) {
        this.output = output;
    }

    /**
     * Start an element that holds child elements.
     */
    public void open(String name) throws IOException {
        try {
            indent();
            output.writeStartElement(name);
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
        // Increases after the start tag, so children indent one step deeper: the root's children,
        // at depth 1, get two spaces.
        depth++;
    }

    /**
     * End the element that open started.
     */
    public void close(String name) throws IOException {
        // Decreases before indenting, so the end tag lines up with its start tag.
        depth--;
        try {
            indent();
            output.writeEndElement();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    /**
     * Text and end tag stay on the start tag's line; writeCharacters escapes markup characters in
     * value.
     */
    public void write(String name, String value) throws IOException {
        try {
            indent();
            output.writeStartElement(name);
            output.writeCharacters(value);
            output.writeEndElement();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    public void write(String name, int value) throws IOException {
        write(name, Integer.toString(value));
    }

    public void write(String name, boolean value) throws IOException {
        write(name, Boolean.toString(value));
    }

    /**
     * Writes the bytes in hex, separated by spaces.
     */
    public void write(String name, byte[] value) throws IOException {
        // BytesElement reads this back only when it is built with radix 16.
        write(name, ByteUtil.toHexString(value));
    }

    /**
     * Writes the object's settings inside an element of the given name.
     */
    public void write(String name, Persistable value) throws IOException {
        // open and close must pair, and save must leave depth as it found it, or the later
        // indentation shifts.
        open(name);
        value.save(this);
        close(name);
    }

    void indent() throws XMLStreamException {
        // Example: depth 2 writes a newline and four spaces.
        output.writeCharacters("\n" + "  ".repeat(depth));
    }
}
