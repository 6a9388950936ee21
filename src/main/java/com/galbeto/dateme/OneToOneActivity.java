/*
 * Runs a one-to-one chat screen with a single peer whose key, name and image arrive as intent
 * extras. On creation it loads that peer's stored messages from the local chats table into the
 * list behind the adapter. It also marks that peer's unread rows as read, reads the coin balance
 * and listens for incoming-message broadcasts. Sending a message appends it to the list, stores it
 * locally, pushes it to the peer through WorkSpace and spends one coin while the balance is above
 * zero. At zero the send button becomes a Get Coin control that opens an ad panel, where an
 * interstitial earns one coin and a rewarded ad two.
 */
package com.galbeto.dateme;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class OneToOneActivity extends AppCompatActivity {
    private String userKey;
    private BroadcastReceiver receiver;
    /**
     * The same list object is handed to the adapter, so every append here must be followed by a
     * notify or layout pass before the view shows it.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    private TextView textViewCoin;
    private Button buttonSend;
    /**
     * Holds the peer key while this screen exists and is reset to null in onDestroy; being static,
     * it can be read without a reference to the activity.
     */
    public static String isOpen;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_to_one);

        // The peer's key selects which chats rows are loaded, which unread rows get marked read
        // and which incoming broadcasts are shown.
        userKey = getIntent().getStringExtra("userKey");
        String name = getIntent().getStringExtra("name");
        String image = getIntent().getStringExtra("image");
        isOpen = userKey;

        CircleImageView imageView = findViewById(R.id.imageView2);
        TextView textView = findViewById(R.id.textView2);

        Glide.with(this).load(image).into(imageView);
        textView.setText(name);


        RecyclerView recyclerView = findViewById(R.id.recyclerView2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        AdapterOneTo adapterOneTo = new AdapterOneTo(this, list);
        recyclerView.setAdapter(adapterOneTo);

        EditText editText = findViewById(R.id.editTextTextPersonName);
        buttonSend = findViewById(R.id.button2);
        textViewCoin = findViewById(R.id.textView20);
        // Panel holding the two ad buttons; the close image hides it and a tap on the send button
        // while it reads Get Coin shows it.
        ConstraintLayout lay = findViewById(R.id.constraintLayout2);
        Button button = findViewById(R.id.button7);
        Button button2 = findViewById(R.id.button8);
        ImageView imageView2 = findViewById(R.id.imageView6);

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay.setVisibility(View.GONE);
            }
        });

        AdView adView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyInterstitialAds();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myRewardAds();
            }
        });

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String msg = editText.getText().toString();
                // The button label doubles as state: Get Coin means the balance ran out, so the
                // tap opens the ad panel instead of sending.
                if (buttonSend.getText().toString().equals("Get Coin")) {
                    lay.setVisibility(View.VISIBLE);
                } else {

                    // Blank input sends nothing and costs no coin.
                    if (!msg.isEmpty()) {
                        editText.setText("");

                        WorkSpace.time = WorkSpace.getTime();

                        // The local copy keeps the peer as userKey and status read, because this
                        // user wrote it; rows for a conversation are always filed under the other
                        // party's key.
                        HashMap<String, String> data = addToHashMap(WorkSpace.getPushKey(), userKey, WorkSpace.currentUser, msg, "text", "read", WorkSpace.time, name, image);

                        list.add(data);
                        adapterOneTo.notifyItemInserted(list.size() - 1);


                        WorkSpace.chatInsert(data, "chats");

                        // The pushed copy is rewritten from the receiver's point of view: userKey
                        // and sender become this user, and name and image become this user's own,
                        // with status unread. Its type chats matches the check the receiver below
                        // applies to incoming data.
                        HashMap<String, String> send = new HashMap<>();
                        send.putAll(data);
                        send.put("type", "chats");
                        send.put("userKey", WorkSpace.currentUser);
                        send.put("sender", WorkSpace.currentUser);
                        send.put("status", "unread");
                        send.put("name", WorkSpace.myName);
                        send.put("image", WorkSpace.myImage);
                        WorkSpace.sendMessage(OneToOneActivity.this, userKey, send);
                        linearLayoutManager.scrollToPosition(list.size() - 1);

                        // Charges one coin per sent message. Example: a label of 1 becomes 0, the
                        // coin table and broadCoin listeners get 0, and the label switches to Get
                        // Coin so the next tap opens the ad panel. A balance already at 0 only
                        // switches the label.
                        if (Integer.parseInt(textViewCoin.getText().toString()) > 0) {
                            int newCoin = Integer.parseInt(textViewCoin.getText().toString()) - 1;
                            textViewCoin.setText(String.valueOf(newCoin));
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("coinValue", String.valueOf(newCoin));
                            // A null where clause updates every row of coin, so the table is
                            // treated as holding one balance.
                            WorkSpace.localRef.update("coin", contentValues, null, null);

                            Intent i = new Intent("broadCoin");
                            // Restricting the broadcast to this package keeps the new balance
                            // within the app's own receivers.
                            i.setPackage(getPackageName());
                            i.putExtra("coinValue", String.valueOf(newCoin));
                            sendBroadcast(i);

                            if (Integer.parseInt(textViewCoin.getText().toString()) == 0) {
                                buttonSend.setText("Get Coin");
                            }

                        } else {
                            buttonSend.setText("Get Coin");
                        }


                    }
                }
            }
        });


        // Columns are read by position 0 to 8 in the order addToHashMap takes them, so the chats
        // table must keep that column order.
        Cursor c = WorkSpace.localRef.rawQuery("select * from chats where userKey=?", new String[]{userKey});

        while (c.moveToNext()) {

            HashMap<String, String> data = addToHashMap(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8));

            list.add(data);
            linearLayoutManager.scrollToPosition(list.size() - 1);

        }
        c.close();


        // Opening the conversation marks every unread row for this peer as read; rows for other
        // peers keep their status.
        ContentValues readStatus = new ContentValues();
        readStatus.put("status", "read");
        WorkSpace.localRef.update("chats", readStatus, "userKey=? and status=?", new String[]{userKey, "unread"});


        // Each row overwrites the label, so with several rows the last one wins; a stored 0 starts
        // the screen in Get Coin mode.
        Cursor coinCursor = WorkSpace.localRef.rawQuery("select * from coin", null);
        while (coinCursor.moveToNext()) {
            textViewCoin.setText(coinCursor.getString(0));
            System.out.println("hhhhhhhhhhhhssssssssssssss " + coinCursor.getString(0));
            if (coinCursor.getString(0).equals("0")) {
                buttonSend.setText("Get Coin");
            }
        }
        coinCursor.close();


        IntentFilter intentFilter = new IntentFilter("broad");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                HashMap<String, String> data = (HashMap<String, String>) intent.getSerializableExtra("json");
                // Only chat messages filed under the peer on screen are appended; anything else
                // arriving on the broad action is ignored here.
                if (data.get("type").equals("chats") && data.get("userKey").equals(userKey)) {
                    list.add(data);
                    adapterOneTo.notifyItemInserted(list.size() - 1);
                    linearLayoutManager.scrollToPosition(list.size() - 1);
                }
            }
        };
        // Registered as not exported, so only broadcasts from within this app reach it; the
        // matching unregister is in onDestroy.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);


    }

    /**
     * Builds the map shape shared by the list, the adapter, chatInsert and the push payload; its
     * keys match the chats column names chatInsert writes.
     */
    HashMap<String, String> addToHashMap(String pushKey, String userKey, String sender, String msg, String media, String status, String time, String name, String image) {
        HashMap<String, String> data = new HashMap<>();
        data.put("pushKey", pushKey);
        data.put("userKey", userKey);
        data.put("sender", sender);
        data.put("msg", msg);
        data.put("media", media);
        data.put("status", status);
        data.put("time", time);
        data.put("name", name);
        data.put("image", image);
        return data;
    }


    /**
     * Loads a fresh rewarded ad on each tap and shows it as soon as it loads; a failed load only
     * prints the error and grants nothing.
     */
    private void myRewardAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {


                        System.out.println("llllllllllllllllload errrrr " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {


                        rewardedAd.show(OneToOneActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                                // each rewarded ad grants two coins
                                int newCoin = Integer.valueOf(textViewCoin.getText().toString()) + 2;
                                // Example: a balance of 3 becomes 5, which is written to every
                                // coin row, broadcast, and the label is reset to Send so messages
                                // can go out again.
                                String t = String.valueOf(newCoin);
                                textViewCoin.setText(t);
                                ContentValues newContentValue = new ContentValues();
                                newContentValue.put("coinValue", t);
                                WorkSpace.localRef.update("coin", newContentValue, null, null);
                                Intent broadcast = new Intent("broadCoin");
                                broadcast.setPackage(getPackageName());
                                broadcast.putExtra("coinValue", t);
                                sendBroadcast(broadcast);
                                buttonSend.setText("Send");

                            }
                        });

                    }
                });
    }


    /**
     * Loads a fresh interstitial on each tap and shows it as soon as it loads; the one-coin reward
     * is granted when the ad reports it went full screen, not when it is dismissed.
     */
    private void showMyInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID"
                , adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        interstitialAd.show(OneToOneActivity.this);
                        System.out.println("Ads Loadeddddd");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Code to be executed when the ad is dismissed.
                                System.out.println("dissssssssssssmmmmmisssssssssssed ");
                            }


                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Code to be executed when the ad showed full screen.
                                System.out.println("Showwwwwwwwedddddddddddddddddddddddddd");
                                // Example: a balance of 0 becomes 1, enough for one more message,
                                // which is why the label returns to Send.
                                int newCoin = Integer.valueOf(textViewCoin.getText().toString()) + 1;
                                String t = String.valueOf(newCoin);
                                textViewCoin.setText(t);
                                ContentValues newContentValue = new ContentValues();
                                newContentValue.put("coinValue", t);
                                WorkSpace.localRef.update("coin", newContentValue, null, null);
                                Intent broadcast = new Intent("broadCoin");
                                broadcast.setPackage(getPackageName());
                                broadcast.putExtra("coinValue", t);
                                sendBroadcast(broadcast);
                                buttonSend.setText("Send");
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        System.out.println("llllllllllo "+loadAdError.getMessage());
                        // Clearing the field on failure keeps an ad from an earlier successful
                        // load out of mInterstitialAd.
                        mInterstitialAd = null;
                    }
                });
    }




    private void showMyNativeAds(Context context){
                    AdLoader adLoader=new AdLoader.Builder(context,"YOUR_NATIVE_AD_UNIT_ID")
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                }
                            })
                            .withAdListener(new com.google.android.gms.ads.AdListener(){
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                }
                            })
                            .withNativeAdOptions(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().build())
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
    }






    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration at the end of onCreate; clearing isOpen marks
        // that no chat with this peer is on screen.
        unregisterReceiver(receiver);
        isOpen = null;
    }
}
