package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Stand-in for FirebaseUI's sign-in screens: signs in the account handed to
 * AuthUI.useGoogleAccount and returns RESULT_OK, or, with none, returns an error code.
 */
public class SignInActivity extends Activity {
    /** The provider gave no account. */
    static final int PROVIDER_ERROR = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] account = AuthUI.googleAccount;
        if (account == null) {
            setResult(RESULT_CANCELED, new Intent().putExtra(IdpResponse.EXTRA_ERROR, PROVIDER_ERROR));
        } else {
            FirebaseAuth.getInstance().signIn(account[0], account[1], Uri.parse(account[2]));
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }
}
