/*
 * Checks home's card list: stored users are filtered by the chosen gender and the signed-in user
 * is left out. A card's button opens the chat with that card's user.
 */
package com.galbeto.dateme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

public class BrowseTest extends AppTest {
    /**
     * Clicks the gender area to raise its popup, then calls the popup's listener with the item
     * directly, as a user's tap would. idle lets the list reload before rows are read.
     */
    private static void pickGender(MainActivity home, int menuItem) {
        home.findViewById(R.id.constraintLayout5).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(menuItem));
        idle();
    }

    @Test
    public void homeListsOtherUsersOfTheChosenGender() {
        storedUser("a", "Alice", "25", "Female");
        storedUser("b", "Bob", "30", "Male");
        storedUser("c", "Cleo", "28", "Female");
        storedUser("d", "Dana", "33", "TransGender");
        MainActivity home = home("a", "Alice");
        RecyclerView cards = home.findViewById(R.id.recyclerView);
        // Before any pick only Cleo shows: Alice is the signed-in user and is left out, and Bob
        // and Dana are of other genders.
        assertEquals(List.of("Cleo|28|Female"), rows(cards, R.id.textView, R.id.textView13, R.id.textView15));

        pickGender(home, R.id.maleMenu);
        assertEquals(List.of("Bob|30|Male"), rows(cards, R.id.textView, R.id.textView13, R.id.textView15));
        pickGender(home, R.id.transGenderMenu);
        assertEquals(List.of("Dana|33|TransGender"), rows(cards, R.id.textView, R.id.textView13, R.id.textView15));
        // The label beside the picker names the gender now chosen.
        assertEquals("TransGender", text(home, R.id.textView17));
    }

    @Test
    public void cardButtonOpensTheChat() throws Exception {
        storedUser("b", "Bob", "30", "Female");
        MainActivity home = home("a", "Alice");
        RecyclerView cards = home.findViewById(R.id.recyclerView);
        // rows is called only to lay the list out, so that child 0 exists to be clicked; its
        // result is ignored.
        rows(cards);
        cards.getChildAt(0).findViewById(R.id.button).performClick();
        OneToOneActivity chat = next(home, OneToOneActivity.class);
        assertEquals("Bob", text(chat, R.id.textView2));
        // isOpen holds the partner's key while the chat is open. MessagingService compares against
        // it to store incoming messages as read.
        assertEquals("b", OneToOneActivity.isOpen);
    }
}
