package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.List;

/**
 * Stand-in for FirebaseUI Auth, which needs the unserved firebase-auth. Its sign-in intent opens
 * SignInActivity, which signs in the Google account handed over with useGoogleAccount.
 */
public class AuthUI {
    private static final AuthUI instance = new AuthUI();
    static String[] googleAccount;

    public static AuthUI getInstance() {
        return instance;
    }

    /**
     * The stand-in's own: the Google account that the next sign-in picks, as a user would on the
     * device; null leaves none, and the sign-in fails. No account is built in.
     */
    public static void useGoogleAccount(String uid, String displayName, String photoUrl) {
        googleAccount = uid == null ? null : new String[]{uid, displayName, photoUrl};
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public static class SignInIntentBuilder {
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), SignInActivity.class);
        }
    }
}
