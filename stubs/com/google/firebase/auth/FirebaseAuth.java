package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for Firebase Authentication, which is not served here. It keeps the signed-in user in
 * memory for the whole process; the sign-in screen of the AuthUI stand-in signs users in.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The stand-in's own: what the sign-in service does once the user picked an account. */
    public void signIn(String uid, String displayName, Uri photoUrl) {
        currentUser = new FirebaseUser(uid, displayName, photoUrl);
    }

    public void signOut() {
        currentUser = null;
    }
}
