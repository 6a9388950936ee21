/*
 * Builds the chat list from the local chats table, one row per userKey, newest first, each with an
 * unread count. It then keeps the list current from in-app broadcasts with the action "broad". The
 * fields list and userKeyList are kept parallel, so index i of userKeyList is the userKey of row
 * i. A "chats" broadcast for a known userKey removes that row and reinserts the incoming map at
 * the top with an updated count. An unknown userKey is inserted at the top with count "0". The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.galbeto.dateme.chatList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.dateme.OneToOneActivity;
import com.galbeto.dateme.R;
import com.galbeto.dateme.WorkSpace;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatListActivity extends AppCompatActivity {
    /**
     * The adapter holds this same list, so each change here is followed by a notify call on the
     * adapter.
     */
    ArrayList<HashMap<String,String>> list=new ArrayList<>();
    private ArrayList<String> userKeyList = new ArrayList<>();
    private BroadcastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        RecyclerView recyclerView = findViewById(R.id.recyclerView3);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        AdapterChatList adapterChatList = new AdapterChatList(this,list);
        recyclerView.setAdapter(adapterChatList);
        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Grouping by userKey gives one row per partner; the getString indices below follow the
        // table's column order, with 1 being userKey and 2 the sender.
        Cursor cursor = WorkSpace.localRef.rawQuery("select * from chats group by userKey order by pushKey desc",null);
        while (cursor.moveToNext()){
            HashMap<String,String> hashMap =new HashMap<>();
            hashMap.put("pushKey",cursor.getString(0));
            hashMap.put("sender",cursor.getString(2));
            hashMap.put("userKey",cursor.getString(1));
            hashMap.put("msg",cursor.getString(3));
            hashMap.put("media",cursor.getString(4));
            hashMap.put("status",cursor.getString(5));
            hashMap.put("time",cursor.getString(6));
            hashMap.put("name",cursor.getString(7));
            hashMap.put("image",cursor.getString(8));
            // This default is overwritten below, because count(*) without a grouping always
            // returns exactly one row; three unread rows for this userKey give "3".
            hashMap.put("count","0");

            Cursor countCursor = WorkSpace.localRef.rawQuery("select count(*) from chats where userKey=? and  status='unread' ",new String[]{cursor.getString(1)});
            while (countCursor.moveToNext()){
                System.out.println(countCursor.getString(0));
                hashMap.put("count",countCursor.getString(0));
            }
            countCursor.close();

            list.add(hashMap);
            // Adding to userKeyList alongside list keeps both indices matching for the receiver's
            // indexOf lookups.
            userKeyList.add(cursor.getString(1));
            adapterChatList.notifyItemInserted(list.size() - 1);
        }
        cursor.close();

        // Registered with RECEIVER_NOT_EXPORTED, so broadcasts sent by other apps do not reach
        // this receiver.
        IntentFilter intentFilter = new IntentFilter("broad");
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "json" extra must be a serialized HashMap whose "type" is non-null, since
                // equals is called on it.
                HashMap<String,String> hashMap = (HashMap<String, String>) intent.getSerializableExtra("json");
                if (hashMap.get("type").equals("chats")){
                    if (userKeyList.contains(hashMap.get("userKey"))){
                        int index = userKeyList.indexOf(hashMap.get("userKey"));

                        // The old count is read before the row is removed, because the incoming
                        // map replaces the row and may carry no count.
                        String count=list.get(index).get("count");

                        list.remove(index);
                        userKeyList.remove(index);
                        adapterChatList.notifyItemRemoved(index);

                        // For example, a stored "2" becomes 3 when that chat is not open.
                        int newCount=Integer.parseInt(count)+1;


                        // When OneToOneActivity.isOpen equals this userKey, the message is taken
                        // as seen and the badge stays hidden.
                        if (hashMap.get("userKey").equals(OneToOneActivity.isOpen)){
                            hashMap.put("count","0");
                        }else {
                            hashMap.put("count", String.valueOf(newCount));
                        }

                        // The incoming map becomes the whole row, so it must carry every key the
                        // adapter reads, including a non-null "sender".
                        list.add(0,hashMap);
                        userKeyList.add(0,hashMap.get("userKey"));
                        adapterChatList.notifyItemInserted(0);
                    }else {
                        hashMap.put("count","0");
                        list.add(0,hashMap);
                        userKeyList.add(0,hashMap.get("userKey"));
                        adapterChatList.notifyItemInserted(0);
                    }
                }
            }
        };

        // Must pair with the unregisterReceiver call in onDestroy, or the receiver keeps a
        // reference to this activity after it is gone.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);

    }
}
