/*
 * Checks the chat list built from the local chats table: one row per partner, newest first, with
 * last message, time, unread count and an arrow for who sent last. It also checks that a received
 * push moves its row up and that a tap clears the count.
 */
package com.galbeto.dateme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.dateme.chatList.ChatListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatListTest extends AppTest {
    /**
     * Writes a row straight into the local chats table, the same call MessagingService makes after
     * a push.
     */
    private static void stored(String pushKey, String userKey, String sender, String msg, String status, String time, String name) {
        WorkSpace.chatInsert(new HashMap<>(Map.of("pushKey", pushKey, "userKey", userKey, "sender", sender, "msg", msg,
                "status", status, "time", time, "name", name, "image", "file:///photos/" + userKey + ".png")), "chats");
    }

    /**
     * Gives the resource id the row's arrow drawable was made from, so up can be told from down.
     */
    private static int arrow(RecyclerView rows, int row) {
        return shadowOf(((ImageView) rows.getChildAt(row).findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId();
    }

    /**
     * home comes first because it signs Alice in and opens the local database that stored writes
     * to. Bob's message to her is unread, and hers to Cleo is read.
     */
    private static ChatListActivity chatListOfAlice() {
        home("a", "Alice");
        stored("-1", "b", "b", "hi", "unread", "Fri Dec 18 09:05:07 UTC 2026", "Bob");
        stored("-2", "c", "a", "hello", "read", "Fri Dec 18 10:15:00 UTC 2026", "Cleo");
        return Robolectric.buildActivity(ChatListActivity.class).setup().get();
    }

    @Test
    public void rowsShowTheNewestFirstWithTimeCountAndWhoSentLast() {
        RecyclerView rows = chatListOfAlice().findViewById(R.id.recyclerView3);
        // Cleo's 10:15 row comes before Bob's 09:05 one. The time column shows only the clock part
        // of the stored date string.
        assertEquals(List.of("Cleo|hello|10:15:00", "Bob|hi|09:05:07"), rows(rows, R.id.textView7, R.id.textView8, R.id.textView9));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.textView10).getVisibility());
        // Cleo's row has no unread messages, so its count is hidden and empty. Bob's one unread
        // message gives 1.
        assertEquals(List.of("", "1"), rows(rows, R.id.textView10));
        // Up marks a last message Alice sent (sender a), and down marks one she received.
        assertEquals(R.drawable.ic_baseline_arrow_upward_24, arrow(rows, 0));
        assertEquals(R.drawable.ic_baseline_arrow_downward_24, arrow(rows, 1));
    }

    @Test
    public void aNewMessageMovesItsRowUpAndATapClearsItsCount() {
        ChatListActivity chatList = chatListOfAlice();
        receive(pushed("b", "Bob", "-3", "again"));
        RecyclerView rows = chatList.findViewById(R.id.recyclerView3);
        // Bob's pushed message lifts his row to the top with a count of 2: the earlier unread one
        // plus this one.
        assertEquals(List.of("Bob|again|2", "Cleo|hello|"), rows(rows, R.id.textView7, R.id.textView8, R.id.textView10));
        assertEquals(R.drawable.ic_baseline_arrow_downward_24, arrow(rows, 0));

        rows.getChildAt(0).findViewById(R.id.sdasdsa).performClick();
        // rows lays the list out again, so the rebound view is the one checked.
        rows(rows);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.textView10).getVisibility());
        assertEquals("b", shadowOf(chatList).getNextStartedActivity().getStringExtra("userKey"));
    }
}
