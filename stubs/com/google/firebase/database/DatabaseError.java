// Stand-in for Firebase Realtime Database's DatabaseError. The in-memory tree never refuses a
// read, so the stand-ins hand out none; listeners take it as their onCancelled argument.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
