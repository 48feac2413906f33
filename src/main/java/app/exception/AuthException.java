/*
 * Final AppException subtype, built with no details or around a cause.
 */
package app.exception;

public final class AuthException extends AppException {
    public AuthException() {
        super();
    }

    public AuthException(Throwable cause) {
        super(cause);
    }
}
