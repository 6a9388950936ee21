package com.galbeto.dateme;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Receives the messages that WorkSpace.sendMessage pushes to this user's topic, stores each chat
 * message in the local chats table and broadcasts it as "broad" to the open screens.
 */
public class MessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        HashMap<String, String> data = new HashMap<>();
        try {
            JSONObject json = new JSONObject(remoteMessage.getData().get("data"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            return;
        }

        if ("chats".equals(data.get("type"))) {
            if (WorkSpace.localRef == null || !WorkSpace.localRef.isOpen()) {
                WorkSpace.initDb(this);
            }
            // A message from the partner whose chat is open is read at once.
            data.put("status", data.get("userKey").equals(OneToOneActivity.isOpen) ? "read" : "unread");
            WorkSpace.chatInsert(data, "chats");

            Intent intent = new Intent("broad");
            intent.setPackage(getPackageName());
            intent.putExtra("json", data);
            sendBroadcast(intent);
        }
    }
}
