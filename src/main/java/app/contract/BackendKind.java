/*
 * Lists three backend kinds: a Spring MVC REST service, Firebase Realtime Database and Cloud
 * Firestore.
 */
package app.contract;

public enum BackendKind {
    SPRING_MVC_REST_SERVICE,
    FIREBASE_REAL_TIME_DB,
    CLOUD_FIRE_STORE
}
