// Stand-in for firebase-auth's com.google.firebase.auth.AuthCredential (library not served):
// a plain credential holding the provider and the e-mail/name it signs in as.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String email;
    final String displayName;

    AuthCredential(String provider, String email, String displayName) {
        this.provider = provider;
        this.email = email;
        this.displayName = displayName;
    }
}
