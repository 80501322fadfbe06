package de.ixreria.sonntag.and.foliomodel.parser;

/**
 * A folio's Folio.xml is malformed or incomplete.
 */
public class FolioReaderException extends Exception {
    public FolioReaderException(String message) {
        super(message);
    }

    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
