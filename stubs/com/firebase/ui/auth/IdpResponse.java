/*
 * Sign-in result whose error code travels as a plain int extra.
 */
package com.firebase.ui.auth;

import android.content.Intent;

/** Stand-in for FirebaseUI's sign-in result (see AuthUI). */
public class IdpResponse {
    static final String EXTRA_ERROR = "error";
    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null) {
            return null;
        }
        return new IdpResponse(data.hasExtra(EXTRA_ERROR) ? new FirebaseUiException(data.getIntExtra(EXTRA_ERROR, 0)) : null);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
