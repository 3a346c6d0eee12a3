// Stand-in for firebase-auth's com.google.firebase.auth.GoogleAuthProvider (library not served).
// The e-mail of the credential comes from the Google id token: "email:<address>" or a JWT whose
// payload has an "email" claim ("name" gives the display name); any other token is used as is.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        String token = idToken != null ? idToken : String.valueOf(accessToken);
        String email = token;
        String name = null;
        if (token.startsWith("email:")) {
            email = token.substring("email:".length());
        } else if (token.split("\\.").length == 3) {
            try {
                String payload = new String(Base64.decode(token.split("\\.")[1],
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8");
                JSONObject claims = new JSONObject(payload);
                email = claims.optString("email", token);
                name = claims.optString("name", null);
            } catch (Exception notJwt) {
                email = token;
            }
        }
        return new AuthCredential(PROVIDER_ID, email, name != null ? name : email);
    }
}
