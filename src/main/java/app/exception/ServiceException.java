/*
 * Non-final AppException base for ConnectionException and RemoteServiceException; it accepts a
 * message, a cause, or nothing.
 */
package app.exception;

public class ServiceException extends AppException {
    public ServiceException() {
        super();
    }

    public ServiceException(String msg) {
        super(msg);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
