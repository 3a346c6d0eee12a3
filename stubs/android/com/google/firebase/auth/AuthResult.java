// Stand-in for firebase-auth's com.google.firebase.auth.AuthResult (library not served).
package com.google.firebase.auth;

/**
 * Empty here; Firebase's AuthResult gives getUser().
 */
public interface AuthResult {
}
