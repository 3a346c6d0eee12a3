// Stand-in for firebase-auth's com.google.firebase.auth.FirebaseAuth (library not served): no
// Firebase backend; signing in with a credential makes its e-mail the current user, kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * No server check: the user is set at once and the returned task is already complete.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser(credential.email, credential.displayName);
        return Tasks.forResult(new AuthResult() {
        });
    }
}
