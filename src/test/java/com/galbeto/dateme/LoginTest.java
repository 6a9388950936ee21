/*
 * Drives sign-in from a fresh start. Main forwards to login, whose image starts the sign-in
 * screen, and that screen's result decides the outcome. Either the user is signed in and welcome
 * opens, or the error code is toasted.
 */
package com.galbeto.dateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.firebase.ui.auth.AuthUI;
import com.galbeto.dateme.login.LoginActivity;
import com.galbeto.dateme.login.WelcomeActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    /** Opens the app, taps the sign-in image and comes back from the sign-in screen. */
    private LoginActivity signIn() throws Exception {
        // Main starts LoginActivity because no one is signed in; next then starts it as the system
        // would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.imageView3).performClick();
        // Robolectric only records the request, so the test starts the sign-in activity itself and
        // hands its result code and intent back to login.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity signIn = start(request);
        shadowOf(login).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        return login;
    }

    @Test
    public void googleAccountSignsInAndOpensWelcome() throws Exception {
        // The stub signs in this account. Without one, as in the second test, sign-in fails.
        AuthUI.useGoogleAccount("a", "Alice", "file:///photos/a.png");
        LoginActivity login = signIn();
        assertEquals("a", FirebaseAuth.getInstance().getCurrentUser().getUid());
        // Login copies the uid and display name into WorkSpace.
        assertEquals("a", WorkSpace.currentUser);
        assertEquals("Alice", WorkSpace.myName);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void failedSignInToastsItsErrorCode() throws Exception {
        LoginActivity login = signIn();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The stub's provider error code 4 is toasted as it is, and login stays open for another
        // try.
        assertEquals("4", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
