package com.galbeto.dateme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Starts each test as the device would start a fresh install, with no one signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshInstall() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.galbeto.dateme.firebaseinitprovider");
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().setValue(null);
        AuthUI.useGoogleAccount(null, null, null);
        WorkSpace.localRef = null;
        OneToOneActivity.isOpen = null;
    }

    @After
    public void stopFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that from has started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** A user who has signed in and set up a profile, as the app stores it. */
    static void storedUser(String uid, String name, String age, String gender) {
        Map<String, String> user = new HashMap<>();
        user.put("userKey", uid);
        user.put("name", name);
        user.put("image", "file:///photos/" + uid + ".png");
        user.put("age", age);
        user.put("gender", gender);
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).setValue(user);
    }

    /** Signs uid in and opens home, as the launcher does for a signed-in user. */
    static MainActivity home(String uid, String name) {
        FirebaseAuth.getInstance().signIn(uid, name, android.net.Uri.parse("file:///photos/" + uid + ".png"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }
}
