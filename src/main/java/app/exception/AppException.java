/*
 * Unchecked root of the app's exceptions, built with no argument, with a message, or around a
 * cause.
 */
package app.exception;

public class AppException extends RuntimeException {

    public AppException() {
        super();
    }

    public AppException(String msg) {
        super(msg);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
