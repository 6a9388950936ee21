/*
 * Holds the app-wide static state and helpers the chat screens share: the signed-in user's
 * identity, the local SQLite handle and a single Volley request queue. setUpFirebase must run
 * after mAuth is assigned, initDb before any use of localRef, and getPushKey needs myRef set.
 * Messages are stored locally through chatInsert and delivered to a peer by sendMessage, which
 * posts the message map as a push data message addressed to the peer's topic.
 */
package com.galbeto.dateme;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class WorkSpace {
    public static FirebaseAuth mAuth;
    public static FirebaseUser firebaseUser;
    public static DatabaseReference myRef;
    public static String currentUser;
    public static String myName, myImage;
    public static String time;
    public static String pushKey;
    public static DatabaseHelper databaseHelper;
    public static SQLiteDatabase localRef;
    public static RequestQueue requestQueue;

    public static void setUpFirebase() {
        // Expects a signed-in user that has a photo URL; without either, these calls throw a
        // NullPointerException.
        firebaseUser = mAuth.getCurrentUser();
        currentUser = firebaseUser.getUid();
        myName = firebaseUser.getDisplayName();
        myImage = firebaseUser.getPhotoUrl().toString();

    }

    public static void initDb(Context context) {
        // database will create if not existing
        databaseHelper = new DatabaseHelper(context, DatabaseHelper.DATABASE_NAME, null, DatabaseHelper.DATABASE_VERSION);
        // The writable handle is kept in a static field and shared by every caller until closeDb
        // closes it.
        localRef = databaseHelper.getWritableDatabase();
    }

    public static void closeDb() {
        localRef.close();
        databaseHelper.close();
    }

    public static String getTime() {
        // Uses the Date.toString form of day, month, time, zone and year, and stores it in the
        // static time as well as returning it.
        time=Calendar.getInstance().getTime().toString();
        return time;
    }

    public static String getPushKey() {
        // push() generates a new unique child key on the client without writing anything; getKey
        // only reads that key.
        pushKey = myRef.push().getKey();
        return pushKey;
    }

    public static long chatInsert(HashMap<String, String> data, String table) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("pushKey", data.get("pushKey"));
        contentValues.put("userKey", data.get("userKey"));
        contentValues.put("sender", data.get("sender"));
        contentValues.put("msg", data.get("msg"));
        contentValues.put("media", data.get("media"));
        contentValues.put("status", data.get("status"));
        contentValues.put("time", data.get("time"));
        contentValues.put("name", data.get("name"));
        contentValues.put("image", data.get("image"));

        // Returns the new row id, or -1 if the insert fails; keys absent from the map are stored
        // as null.
        long insert = localRef.insert(table, null, contentValues);
        System.out.println("inserted,,, " + insert);
        return insert;
    }

    public static void sendMessage(Context context, String userKey, HashMap<String, String> data) {

        //sending notification; the system property dateme.pushUrl points it at another push server
        String url = System.getProperty("dateme.pushUrl", "https://fcm.googleapis.com/fcm/send");

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                // The body takes the form to: /topics/userKey plus data: {data: {message fields}},
                // so the message map sits one level below the outer data field.
                Map<String, Object> params = new Hashtable<String, Object>();
                Map<String, Object> map = new HashMap<>();
                map.put("data", new JSONObject(data));
                params.put("data", map);
                // the receiver is subscribed to a topic named after its user key
                params.put("to", "/topics/" + userKey);
                JSONObject json = new JSONObject(params);

                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                return json.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "key=YOUR_FCM_SERVER_KEY");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // One queue, started with the first send, serves every send.
        if (requestQueue == null) {
            // The application context keeps this long-lived queue from holding on to the activity
            // that made the first send.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);


    }


}
