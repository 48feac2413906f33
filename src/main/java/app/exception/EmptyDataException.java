/*
 * Final AppException subtype that can only be created without a message or cause.
 */
package app.exception;

public final class EmptyDataException extends AppException {
    public EmptyDataException() {
        super();
    }
}
