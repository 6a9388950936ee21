/*
 * Starts sign-in from a tap on the login image, using FirebaseUI with Google as the only provider.
 * A successful result calls WorkSpace.setUpFirebase, opens WelcomeActivity and finishes, so Back
 * does not return here.
 */
package com.galbeto.dateme.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galbeto.dateme.R;
import com.galbeto.dateme.WorkSpace;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult match the result to this sign-in launch.
     */
    private static final int RC_SIGN_IN = 111;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ImageView imageViewLogin = findViewById(R.id.imageView3);

        imageViewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              List<AuthUI.IdpConfig> providers = Arrays.asList(
                        new AuthUI.IdpConfig.GoogleBuilder().build());

// Create and launch sign-in intent
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .build(),
                        RC_SIGN_IN);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
               // This runs before WelcomeActivity starts, and that activity reads
               // WorkSpace.currentUser, WorkSpace.myRef and WorkSpace.mAuth.
               WorkSpace.setUpFirebase();
               startActivity(new Intent(this, WelcomeActivity.class));
               finish();
            } else if (response != null && response.getError() != null) {
              int error= response.getError().getErrorCode();
                Toast.makeText(this, String.valueOf(error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
