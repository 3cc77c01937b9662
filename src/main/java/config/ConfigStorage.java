package config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import app.xml.ElementHandler;
import uk.co.norrotec.util.FormatException;

/**
 * Reads and writes the XML configuration file: one root element whose children hold the
 * settings, with no attributes.
 */
public final class ConfigStorage {

    /**
     * Holds static methods only and is never instantiated.
     */
    private ConfigStorage() {
    }

    /**
     * Read the file, handing the children of its root element to source.
     * @param rootName the name the root element must have.
     * @throws FormatException if the file is not well-formed or a value is rejected; the message
     *         names the line and the element.
     */
    public static void read(String rootName, ElementHandler source, File file)
            throws IOException, FormatException {
        ConfigReader reader = new ConfigReader(rootName, source);
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(file, reader);
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        } catch (SAXParseException e) {
            throw new FormatException("Line " + e.getLineNumber() + ": " + e.getMessage());
        } catch (SAXException e) {
            // The reader wraps each FormatException with the place it was found.
            throw (FormatException) e.getException();
        }
    }

    /**
     * Write the root's settings to the file inside a root element of the given name.
     */
    public static void write(String rootName, Persistable root, File file) throws IOException {
        try (OutputStream stream = new FileOutputStream(file)) {
            // UTF-8 is given both here and in the declaration, so the bytes match what the file
            // declares.
            XMLStreamWriter output = XMLOutputFactory.newInstance().createXMLStreamWriter(stream,
                    "UTF-8");
            output.writeStartDocument("UTF-8", "1.0");
            new Writer(output).write(rootName, root);
            // Puts a newline after the root's end tag so the file ends with one.
            output.writeCharacters("\n");
            output.writeEndDocument();
            // XMLStreamWriter.close does not close the underlying stream; try-with-resources
            // closes the file.
            output.close();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }
}
