// Stand-in for firebase-auth's com.google.firebase.auth.GoogleAuthProvider (library not served).
// The e-mail of the credential is the "email" claim of the Google id token, a JWT ("name" gives
// the display name).
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        String email = null;
        String name = null;
        try {
            // Reads the claims locally and ignores accessToken; Firebase's provider only wraps the
            // tokens for the server to verify at sign-in.
            String payload = new String(Base64.decode(idToken.split("\\.")[1],
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8");
            JSONObject claims = new JSONObject(payload);
            email = claims.optString("email", null);
            name = claims.optString("name", null);
        } catch (Exception notJwt) {
            // no claims: no e-mail
        }
        return new AuthCredential(email, name != null ? name : email);
    }
}
