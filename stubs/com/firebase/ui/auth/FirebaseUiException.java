package com.firebase.ui.auth;

/** Stand-in for FirebaseUI's sign-in error (see AuthUI). */
public class FirebaseUiException extends Exception {
    private final int errorCode;

    FirebaseUiException(int errorCode) {
        super("sign-in failed: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
