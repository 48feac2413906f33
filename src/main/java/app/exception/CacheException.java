/*
 * Final DataException subtype, created either empty or wrapping a cause.
 */
package app.exception;

public final class CacheException extends DataException {
    public CacheException() {
        super();
    }

    public CacheException(Throwable cause) {
        super(cause);
    }
}
