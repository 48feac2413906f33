// Stand-in for Firebase Auth's FirebaseAuth: reports the user that the stand-in sign-in activity
// (com.firebase.ui.auth.SignInActivity) signed in (standin.AuthStore).
package com.google.firebase.auth;

import standin.AuthStore;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase's getInstance.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return AuthStore.currentUser();
    }

    public void signOut() {
        AuthStore.signOut();
    }
}
