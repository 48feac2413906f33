/*
 * Final AppException without message or cause; StorageFacade.ensureInitialized throws it when
 * service setup fails.
 */
package app.exception;

public final class NotReadyException extends AppException {
    public NotReadyException() {
        super();
    }
}
