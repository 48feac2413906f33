/*
 * Non-final AppException, extended by DatabaseException, whose only constructor takes no
 * arguments.
 */
package app.exception;

public class NetworkException extends AppException {
    public NetworkException() {
        super();
    }
}
