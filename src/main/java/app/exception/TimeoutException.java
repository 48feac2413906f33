/*
 * Final AppException subtype, created only without a message or cause, and separate from
 * java.util.concurrent.TimeoutException.
 */
package app.exception;

public final class TimeoutException extends AppException {
    public TimeoutException() {
        super();
    }
}
