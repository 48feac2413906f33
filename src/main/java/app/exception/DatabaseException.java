/*
 * Final NetworkException subtype with only the default constructor, so it carries no message or
 * cause.
 */
package app.exception;

public final class DatabaseException extends NetworkException {
}
