/*
 * Final DataException subtype, thrown either empty or wrapped around a cause.
 */
package app.exception;

public final class ParseException extends DataException {
    public ParseException() {
        super();
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
