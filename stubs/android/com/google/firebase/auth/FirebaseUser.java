// Stand-in for firebase-auth's com.google.firebase.auth.FirebaseUser (library not served):
// the signed-in user, with the e-mail and display name of the credential it signed in with.
package com.google.firebase.auth;

/**
 * Only e-mail and name; Firebase's FirebaseUser is abstract and also gives getUid and more.
 */
public class FirebaseUser {
    private final String email;
    private final String displayName;

    FirebaseUser(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
