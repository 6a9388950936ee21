/*
 * Exercises the one-to-one chat. Sending stores a read row locally, shows it and pushes it to the
 * partner's topic through a local PushServer, and each send costs a coin. Ads add coins, shown
 * both in the chat and on home. Received pushes are stored and listed, and are marked read once
 * the chat opens.
 */
package com.galbeto.dateme;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.dateme.chatList.ChatListActivity;
import com.galbeto.dateme.push.PushServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatTest extends AppTest {
    /**
     * Types the text and taps send. idle runs the posted main-thread work so the list and counts
     * update.
     */
    private static void send(OneToOneActivity chat, String msg) {
        ((EditText) chat.findViewById(R.id.editTextTextPersonName)).setText(msg);
        chat.findViewById(R.id.button2).performClick();
        idle();
    }

    @Test
    public void sendingShowsStoresPushesAndCostsACoin() throws Exception {
        PushServer server = new PushServer();
        // The app posts to the URL that dateme.pushUrl names, here the local server. The finally
        // block clears the property and stops the server even when an assertion fails.
        System.setProperty("dateme.pushUrl", server.url());
        try {
            MainActivity home = home("a", "Alice");
            OneToOneActivity chat = chat("b", "Bob");
            send(chat, "hi");
            // An empty text is expected to send nothing: three taps yield only two pushes, list
            // rows and stored rows.
            send(chat, "");
            send(chat, "there");
            // Polls up to 200 times at 50 ms, about ten seconds, because Volley posts off the main
            // thread and idle does not wait for it.
            for (int i = 0; i < 200 && server.pushedTo("/topics/b").size() < 2; i++) {
                Thread.sleep(50);
            }

            // Volley sends on several threads, so the two may arrive in either order.
            List<String> pushed = new ArrayList<>();
            for (JSONObject data : server.pushedTo("/topics/b")) {
                JSONObject m = data.getJSONObject("data");
                pushed.add(String.join("|", m.getString("userKey"), m.getString("name"), m.getString("image"), m.getString("msg"), m.getString("type"), m.getString("status")));
            }
            Collections.sort(pushed);
            assertEquals(List.of("a|Alice|file:///photos/a.png|hi|chats|unread", "a|Alice|file:///photos/a.png|there|chats|unread"), pushed);
            assertEquals(List.of("hi", "there"), rows(chat.findViewById(R.id.recyclerView2), R.id.textView4));
            // Own messages are stored under the partner's key (b) with the sender as a and status
            // read.
            assertEquals(List.of("hi|b|a|read", "there|b|a|read"), storedChats());
            // Starting from two coins, the two sends leave 0, both in the chat and on home.
            assertEquals("0", text(chat, R.id.textView20));
            assertEquals("0", text(home, R.id.textView18));

            // With no coins left, the send button reads Get Coin. Tapping it opens the ad panel
            // instead of sending, so the stored count stays at two.
            assertEquals("Get Coin", text(chat, R.id.button2));
            send(chat, "more");
            assertEquals(View.VISIBLE, chat.findViewById(R.id.constraintLayout2).getVisibility());
            assertEquals(2, storedChats().size());
        } finally {
            System.clearProperty("dateme.pushUrl");
            server.stop();
        }
    }

    @Test
    public void adsEarnCoinsShownInTheChatAndOnHome() {
        MainActivity home = home("a", "Alice");
        // Sets coins to zero directly in the local table to reach the no-coin state without
        // sending.
        WorkSpace.localRef.execSQL("update coin set coinValue='0'");
        OneToOneActivity chat = chat("b", "Bob");
        assertEquals("Get Coin", text(chat, R.id.button2));
        chat.findViewById(R.id.button2).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.constraintLayout2).getVisibility());

        // button7 adds one coin and button8 adds two, as 0, 1, 3 shows. Once coins are above zero,
        // the button reads Send again.
        chat.findViewById(R.id.button7).performClick();
        idle();
        assertEquals("1", text(chat, R.id.textView20));
        assertEquals("1", text(home, R.id.textView18));
        assertEquals("Send", text(chat, R.id.button2));
        chat.findViewById(R.id.button8).performClick();
        idle();
        assertEquals("3", text(chat, R.id.textView20));
        assertEquals("3", text(home, R.id.textView18));
        assertEquals("3", WorkSpace.localRef.compileStatement("select coinValue from coin").simpleQueryForString());

        // imageView6 closes the ad panel.
        chat.findViewById(R.id.imageView6).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.constraintLayout2).getVisibility());
    }

    @Test
    public void receivedMessagesAreStoredListedAndReadWhenTheChatOpens() throws Exception {
        // Bob is the receiver here. The chat list is opened before the pushes so it is on screen
        // to receive their broadcasts.
        MainActivity home = home("b", "Bob");
        home.findViewById(R.id.floatingActionButton).performClick();
        ChatListActivity chatList = next(home, ChatListActivity.class);
        receive(pushed("a", "Alice", "-1", "hi"));
        receive(pushed("a", "Alice", "-2", "there"));
        assertEquals(List.of("hi|a|a|unread", "there|a|a|unread"), storedChats());
        RecyclerView rows = chatList.findViewById(R.id.recyclerView3);
        // Both of Alice's messages fold into one row that shows her latest.
        assertEquals(List.of("Alice|there|1"), rows(rows, R.id.textView7, R.id.textView8, R.id.textView10));

        rows.getChildAt(0).findViewById(R.id.sdasdsa).performClick();
        OneToOneActivity chat = next(chatList, OneToOneActivity.class);
        // Opening the chat marks Alice's stored messages read.
        assertEquals(List.of("hi|a|a|read", "there|a|a|read"), storedChats());
        // While the chat is open isOpen is a, so this push is stored read at once and appended to
        // the open list.
        receive(pushed("a", "Alice", "-3", "again"));
        assertEquals(List.of("hi", "there", "again"), rows(chat.findViewById(R.id.recyclerView2), R.id.textView3));
        assertEquals("again|a|a|read", storedChats().get(2));
    }
}
