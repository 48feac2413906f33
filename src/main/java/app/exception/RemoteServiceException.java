/*
 * Final ServiceException subtype offering all three constructors: no arguments, a message, or a
 * wrapped cause.
 */
package app.exception;

public final class RemoteServiceException extends ServiceException {
    public RemoteServiceException() {
        super();
    }

    public RemoteServiceException(String msg) {
        super(msg);
    }

    public RemoteServiceException(Throwable cause) {
        super(cause);
    }
}
