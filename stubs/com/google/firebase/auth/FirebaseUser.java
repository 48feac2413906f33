// Stand-in for Firebase Auth's FirebaseUser: a user's profile as the stand-in data seeds it.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String photoUrl;
    private final boolean anonymous;

    /**
     * Firebase's FirebaseUser is abstract with no public constructor; here a user can be built
     * directly.
     */
    public FirebaseUser(String uid, String displayName, String photoUrl, boolean anonymous) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
