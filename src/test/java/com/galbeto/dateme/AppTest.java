package com.galbeto.dateme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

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
        WorkSpace.requestQueue = null;
        OneToOneActivity.isOpen = null;
    }

    @After
    public void stopFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out as a tall screen would, and gives each row's texts in the given views. */
    static List<String> rows(RecyclerView list, int... ids) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringJoiner row = new StringJoiner("|");
            for (int id : ids) {
                row.add(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that intent names, as the system would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the activity that from has started. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws ClassNotFoundException {
        return type.cast(start(shadowOf(from).getNextStartedActivity()));
    }

    /** A user who has signed in and set up a profile, as the app stores it. */
    static void storedUser(String uid, String name, String age, String gender) {
        FirebaseDatabase.getInstance().getReference().child("users").child(uid)
                .setValue(Map.of("userKey", uid, "name", name, "image", "file:///photos/" + uid + ".png", "age", age, "gender", gender));
    }

    /** Opens the chat with a partner, as a card or a chat list row does. */
    static OneToOneActivity chat(String userKey, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneToOneActivity.class)
                .putExtra("userKey", userKey).putExtra("name", name).putExtra("image", "file:///photos/" + userKey + ".png");
        return Robolectric.buildActivity(OneToOneActivity.class, intent).setup().get();
    }

    /** A chat message as it reaches the messaging service: the map that sendMessage pushed as JSON. */
    static RemoteMessage pushed(String from, String name, String pushKey, String msg) {
        Map<String, String> message = Map.of("pushKey", pushKey, "userKey", from, "sender", from, "msg", msg, "media", "text",
                "status", "unread", "time", "Fri Dec 18 09:05:07 UTC 2026", "name", name, "image", "file:///photos/" + from + ".png", "type", "chats");
        return new RemoteMessage.Builder("/topics/me").addData("data", new JSONObject(message).toString()).build();
    }

    static void receive(RemoteMessage message) {
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(message);
        idle();
    }

    /** The local chats table, a row "msg|userKey|sender|status" each, in pushKey order. */
    static List<String> storedChats() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = WorkSpace.localRef.rawQuery("select msg, userKey, sender, status from chats order by pushKey", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3));
            }
        }
        return rows;
    }

    /** Signs uid in and opens home, as the launcher does for a signed-in user. */
    static MainActivity home(String uid, String name) {
        FirebaseAuth.getInstance().signIn(uid, name, android.net.Uri.parse("file:///photos/" + uid + ".png"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }
}
