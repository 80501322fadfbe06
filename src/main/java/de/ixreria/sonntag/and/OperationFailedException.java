package de.ixreria.sonntag.and;

/**
 * The viewer error an operation or service ends with; its code says why.
 */
public class OperationFailedException extends ViewerException {
    private static final long serialVersionUID = 1L;

    public OperationFailedException(ViewerExceptionCode errorCode, String description) {
        super(errorCode, description);
    }

    public OperationFailedException(ViewerExceptionCode errorCode, String description, Throwable cause) {
        super(errorCode, description, cause);
    }
}
