// Part of the Firebase Auth stand-in: the seeded users and the signed-in user that FirebaseAuth
// reports. There are no real accounts: signing in takes the first seeded user, and fails when
// none is seeded; the data file may start a run with a seeded user signed in.
package standin;

import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

public final class AuthStore {
    private static final List<FirebaseUser> USERS = new ArrayList<>();
    private static FirebaseUser currentUser;

    private AuthStore() {
    }

    public static synchronized void addUser(FirebaseUser user) {
        USERS.add(user);
    }

    /** Signs in the first seeded user; null (nobody signed in) when none is seeded. */
    public static synchronized FirebaseUser signIn() {
        currentUser = USERS.isEmpty() ? null : USERS.get(0);
        return currentUser;
    }

    /** Signs in the given seeded user, as Firebase Auth keeps a user signed in across starts. */
    public static synchronized void signIn(FirebaseUser user) {
        currentUser = user;
    }

    public static synchronized FirebaseUser currentUser() {
        return currentUser;
    }

    public static synchronized void signOut() {
        currentUser = null;
    }

    public static synchronized void clear() {
        USERS.clear();
        currentUser = null;
    }
}
