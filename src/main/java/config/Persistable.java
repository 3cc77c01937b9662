package config;

import java.io.IOException;

import app.xml.ElementHandler;

/**
 * An object that keeps its settings in the configuration file.
 */
public interface Persistable {

    /**
     * Write the settings as child elements of the current element.
     */
    void save(Writer writer) throws IOException;

    /**
     * @return the handler that reads the settings back from the element that save wrote.
     */
    ElementHandler createNode();
}
