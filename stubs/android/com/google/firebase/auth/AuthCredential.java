// Stand-in for firebase-auth's com.google.firebase.auth.AuthCredential (library not served):
// a plain credential holding the e-mail/name it signs in as.
package com.google.firebase.auth;

/**
 * Concrete here and with no provider or sign-in method; Firebase's AuthCredential is abstract.
 */
public class AuthCredential {
    final String email;
    final String displayName;

    AuthCredential(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }
}
