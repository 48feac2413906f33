/*
 * Two data source kinds, sharing their first two names with BackendKind.
 */
package app.contract;

public enum DataSourceType {
    SPRING_MVC_REST_SERVICE, FIREBASE_REAL_TIME_DB
}
