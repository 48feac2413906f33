/*
 * A single storage kind, whose ordinal DataSourceMappings looks up in its second table.
 */
package app.contract;

public enum StorageKind {
    FIREBASE_REAL_TIME_DB
}
