/*
 * Final AppException subtype whose only constructor takes no arguments, so it carries no details.
 */
package app.exception;

public final class InvalidStateException extends AppException {
    public InvalidStateException() {
        super();
    }
}
