/*
 * Runs the home screen: it signs the user in through Firebase or sends them to login, opens the
 * local database, loads a banner ad and lists other users of one chosen gender with AdapterHome.
 * The list shared with the adapter is cleared by the gender menu and refilled by readData, whose
 * read counter keeps only the latest query's results. The coin balance comes from the local coin
 * table, seeded with "2" when empty, and later from "broadCoin" broadcasts. Firebase and database
 * handles live in static WorkSpace fields that this class sets and reads; onDestroy closes the
 * database and unregisters the receiver.
 */
package com.galbeto.dateme;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galbeto.dateme.chatList.ChatListActivity;
import com.galbeto.dateme.login.LoginActivity;
import com.galbeto.dateme.login.profile.ProfileActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity
{
    /**
     * The same instance is handed to AdapterHome, so each change here is followed by a notify
     * call.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    private AdapterHome adapterHome;
    private BroadcastReceiver broadcastReceiver;
    // Counts the reads started by readData; only the latest one fills the list.
    private int reads;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These WorkSpace statics are set before readData, which queries through WorkSpace.myRef.
        WorkSpace.mAuth = FirebaseAuth.getInstance();
        WorkSpace.myRef = FirebaseDatabase.getInstance().getReference();
        WorkSpace.firebaseUser = WorkSpace.mAuth.getCurrentUser();
        // A null current user means nobody is signed in, so the login screen is opened and this
        // activity finishes.
        if (WorkSpace.firebaseUser == null)
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

            finish();
        }
        else
            WorkSpace.setUpFirebase();

        // Comes before the coin query and insert below, which go through WorkSpace.localRef.
        WorkSpace.initDb(MainActivity.this);

        // The completion callback is empty and the ad request below is sent without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {

            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterHome = new AdapterHome(this, list);
        recyclerView.setAdapter(adapterHome);

        FloatingActionButton fab = findViewById(R.id.floatingActionButton);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(MainActivity.this, ChatListActivity.class);
                startActivity(intent);
            }
        });

        CircleImageView circleImageView = findViewById(R.id.circleImageView3);
        Glide.with(MainActivity.this).load(WorkSpace.myImage).into(circleImageView);
        circleImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        TextView textViewGender = findViewById(R.id.textView17);

        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout5);
        constraintLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, constraintLayout);
                popupMenu.inflate(R.menu.media_menu);

                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem)
                    {
                        // Each item reloads only when it differs from the shown label, so picking
                        // the current gender does nothing. For example, with the label on
                        // "Female", choosing Male clears the list and notifies the adapter so the
                        // old rows vanish at once, starts readData("Male", ""), then sets the
                        // label to "Male".
                        if (menuItem.getItemId() == R.id.maleMenu && !textViewGender.getText().toString().equals("Male"))
                        {
                            list.clear();
                            adapterHome.notifyDataSetChanged();
                            readData("Male", "");
                            textViewGender.setText("Male");
                        }
                        if (menuItem.getItemId() == R.id.femaleMenu && !textViewGender.getText().toString().equals("Female"))
                        {
                            list.clear();
                            adapterHome.notifyDataSetChanged();
                            readData("Female", "");
                            textViewGender.setText("Female");
                        }
                        if (menuItem.getItemId() == R.id.transGenderMenu && !textViewGender.getText().toString().equals("TransGender"))
                        {
                            list.clear();
                            adapterHome.notifyDataSetChanged();
                            readData("TransGender", "");
                            textViewGender.setText("TransGender");
                        }

                        // Returning false reports the click as not consumed.
                        return false;
                    }
                });
            }
        });
        // The first list shows female users.
        readData("Female", "");

        TextView textViewCoin = findViewById(R.id.textView18);
        // If several rows exist, the loop leaves the last one's value on screen.
        Cursor coinCursor = WorkSpace.localRef.rawQuery("select * from coin", null);
        while (coinCursor.moveToNext())
        {
            String value = coinCursor.getString(0);
            textViewCoin.setText(value);
        }
        coinCursor.close();
        // Empty text means the table gave no value, so a coin row of "2" is inserted and shown; on
        // later launches that row is read instead.
        if (textViewCoin.getText().toString().isEmpty())
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("coinValue", "2");
            WorkSpace.localRef.insert("coin", null, contentValues);
            textViewCoin.setText("2");
        }


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // The receiver only updates the label from the "coinValue" extra; it does not write the
        // coin table.
        IntentFilter intentFilter = new IntentFilter("broadCoin");
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String value = intent.getStringExtra("coinValue");
                textViewCoin.setText(value);
            }
        };
        // Registered here and unregistered in onDestroy, so the pair spans the activity's life.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Appends matching users to list without clearing it, so callers clear first when switching.
     */
    private void readData(String gender, String age)
    {
        // For example, the startup read gets 1; switching to Male makes reads 2, so if the Female
        // results arrive afterwards their check 1 != 2 drops them.
        int read = ++reads;
        // Asks once for users whose gender child equals the argument; a single-value listener gets
        // no later updates.
        WorkSpace.myRef.child("users").orderByChild("gender").equalTo(gender).addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull @NotNull DataSnapshot snapshot)
            {
                // A read that returns after the filter changed again adds nothing.
                if (read != reads)
                    return;
                for (DataSnapshot dataSnapshot : snapshot.getChildren())
                {
                    System.out.println("inside For loop");
                    // The signed-in user's own record is skipped, so the list leaves them out.
                    if (!dataSnapshot.child("userKey").getValue().toString().equals(WorkSpace.currentUser))
                    {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("userKey", dataSnapshot.child("userKey").getValue().toString());
                        map.put("name", dataSnapshot.child("name").getValue().toString());
                        map.put("image", dataSnapshot.child("image").getValue().toString());
                        map.put("age", dataSnapshot.child("age").getValue().toString());
                        map.put("gender", dataSnapshot.child("gender").getValue().toString());
                        list.add(map);
                        // Each map goes to the end, so notifying the last index inserts just that
                        // row.
                        adapterHome.notifyItemInserted(list.size() - 1);
                    }


                }
            }

            @Override
            public void onCancelled(@NonNull @NotNull DatabaseError error)
            {

            }
        });
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the shared WorkSpace database and removes the receiver registered in onCreate.
        WorkSpace.closeDb();
        unregisterReceiver(broadcastReceiver);
    }
}
