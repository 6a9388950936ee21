package com.galbeto.dateme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app as a phone does on a fresh install, from the manifest's launcher
 * activity, and prints the screen it shows with that screen's texts. The README's start command
 * runs it; the default test run leaves it out.
 */
public class Launch extends AppTest {
    @Test
    public void launch() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Activity shown = start(intent);
        // An activity that finishes at once leaves the screen to the one it started.
        while (shown.isFinishing() && (intent = shadowOf(shown).getNextStartedActivity()) != null) {
            shown = start(intent);
        }
        idle();
        System.out.println("Screen: " + shown.getClass().getName() + " (" + shown.getTitle() + ")");
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
