/*
 * Base checked exception that carries a ViewerExceptionCode and a temporary flag, which stays
 * false unless a constructor sets it. Every constructor appends the code to the message, so
 * NOT_FOUND with the description Folio missing yields Folio missing (Code NOT_FOUND).
 */
package de.ixreria.sonntag.and;

public abstract class ViewerException extends Exception {
    private static final long serialVersionUID = 1L;
    public boolean temporary = false;
    private final ViewerExceptionCode _errorCode;

    public ViewerException(ViewerExceptionCode errorCode, String description) {
        super(description + " (Code " + errorCode + ")");

        this._errorCode = errorCode;
    }

    public ViewerException(ViewerExceptionCode errorCode, String description, Throwable cause) {
        super(description + " (Code " + errorCode + ")", cause);

        this._errorCode = errorCode;
    }

    public ViewerException(ViewerExceptionCode errorCode, String description, Throwable cause, boolean temporary) {
        super(description + " (Code " + errorCode + ")", cause);

        this._errorCode = errorCode;
        this.temporary = temporary;
    }

    public ViewerException(ViewerExceptionCode errorCode, String description, boolean temporary) {
        super(description + " (Code " + errorCode + ")");

        this._errorCode = errorCode;
        this.temporary = temporary;
    }

    public ViewerExceptionCode getErrorCode() {
        return this._errorCode;
    }

    /**
     * Returns null here, so callers must handle having no user-facing text unless a subclass
     * supplies one.
     */
    public String getUserFacingErrorMessage() {
        return null;
    }
}
