/*
 * Final ServiceException subtype that can only be created around a cause.
 */
package app.exception;

public final class ConnectionException extends ServiceException {
    public ConnectionException(Throwable cause) {
        super(cause);
    }
}
