/*
 * Non-final AppException subtype that CacheException and ParseException extend; it takes a
 * message, a cause or neither.
 */
package app.exception;

public class DataException extends AppException {

    public DataException() {
        super();
    }

    public DataException(String msg) {
        super(msg);
    }

    public DataException(Throwable cause) {
        super(cause);
    }
}
