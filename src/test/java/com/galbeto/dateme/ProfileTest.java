/*
 * Checks the profile editor. It prefills the name, takes a picked photo and uploads it, then
 * stores age, gender and image under users/uid before opening home. A failed upload keeps the
 * account photo, and a blank field blocks submit. The profile opened from home's avatar shows the
 * stored values.
 */
package com.galbeto.dateme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galbeto.dateme.login.WelcomeActivity;
import com.galbeto.dateme.login.profile.ProfileActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Supplier;

public class ProfileTest extends AppTest {
    /**
     * Reads a database path once. The one-element array lets the listener hand the snapshot out,
     * and idle delivers the callback before it is returned. If no callback arrives, the result is
     * null.
     */
    private static DataSnapshot read(String path) {
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    /**
     * Signs in and opens home first so the account's name is set, then opens the editor directly.
     */
    private static WelcomeActivity welcome(String uid, String name) {
        home(uid, name);
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private static void fill(Activity activity, String age, int gender) {
        ((EditText) activity.findViewById(R.id.editTextTextPersonName2)).setText(age);
        ((RadioButton) activity.findViewById(gender)).setChecked(true);
    }

    /** Taps the photo button and hands back from the picker a photo whose bytes content gives. */
    private static Intent pickPhoto(WelcomeActivity welcome, Supplier<InputStream> content) {
        // Tapping the photo button starts an activity for a result. The test answers it by hand
        // with RESULT_OK and a content URI whose stream comes from content.
        welcome.findViewById(R.id.circleImageView5).performClick();
        Intent pick = shadowOf(welcome).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://gallery/photo/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, content);
        shadowOf(welcome).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        return pick;
    }

    @Test
    public void pickedPhotoAndSubmitStoreTheProfileAndOpenHome() throws Exception {
        WelcomeActivity welcome = welcome("a", "Alice");
        assertEquals("Alice", ((EditText) welcome.findViewById(R.id.editTextTextPersonName3)).getText().toString());

        byte[] photo = {1, 2, 3, 4};
        Intent pick = pickPhoto(welcome, () -> new ByteArrayInputStream(photo));
        // The request carries a GET_CONTENT intent in its EXTRA_INTENT extra.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // radioButton2 is the Female choice, as the stored gender shows.
        fill(welcome, "25", R.id.radioButton2);
        welcome.findViewById(R.id.button3).performClick();
        idle();

        DataSnapshot user = read("users/a");
        assertEquals("a", user.child("userKey").getValue());
        assertEquals("25", user.child("age").getValue());
        assertEquals("Female", user.child("gender").getValue());
        // The image is stored as a file URI whose bytes match the picked photo, and the same URI
        // becomes the account's photo.
        Uri image = Uri.parse(user.child("image").getValue().toString());
        assertEquals("file", image.getScheme());
        assertArrayEquals(photo, Files.readAllBytes(new File(image.getPath()).toPath()));
        assertEquals(image, FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aFailedPhotoUploadClosesTheDialogSaysSoAndKeepsTheAccountPhoto() {
        WelcomeActivity welcome = welcome("a", "Alice");
        // A stream that fails on its first read makes the upload fail.
        pickPhoto(welcome, () -> new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection lost");
            }
        });
        // The progress dialog is closed and a toast is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        fill(welcome, "25", R.id.radioButton2);
        welcome.findViewById(R.id.button3).performClick();
        idle();
        // After the failed upload, submit stores the photo URL given at sign-in.
        assertEquals("file:///photos/a.png", read("users/a").child("image").getValue());
    }

    @Test
    public void submitWithAMissingFieldDoesNothing() {
        WelcomeActivity welcome = welcome("a", "Alice");
        // An empty age blocks the write even with a gender checked: nothing is stored and the
        // screen stays open.
        fill(welcome, "", R.id.radioButton);
        welcome.findViewById(R.id.button3).performClick();
        idle();
        assertNull(read("users/a").getValue());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void homeAvatarOpensTheProfilePrefilled() throws Exception {
        storedUser("a", "Alice", "25", "Female");
        MainActivity home = home("a", "Alice");
        home.findViewById(R.id.circleImageView3).performClick();
        ProfileActivity profile = next(home, ProfileActivity.class);
        // idle lets the stored record load before the fields are read.
        idle();
        assertEquals("25", ((EditText) profile.findViewById(R.id.editTextTextPersonName2)).getText().toString());
        // Female in the record checks radioButton2.
        assertTrue(((RadioButton) profile.findViewById(R.id.radioButton2)).isChecked());
    }
}
