/*
 * Checks the entry screen. With no one signed in, main opens login and finishes. Signed in, it
 * stays open as home and shows two coins.
 */
package com.galbeto.dateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galbeto.dateme.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void freshInstallOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInOpensHomeWithTwoCoins() {
        MainActivity main = home("a", "Alice");
        assertFalse(main.isFinishing());
        // textView18 is home's coin count, which starts at 2 on a fresh install.
        assertEquals("2", text(main, R.id.textView18));
    }
}
