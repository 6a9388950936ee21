package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Stand-in for a Realtime Database query (see FirebaseDatabase). */
public class Query {
    final List<String> path;
    private final String orderBy;
    private final Object equalTo;

    Query(List<String> path, String orderBy, Object equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    /** Delivers a snapshot of the data as it is now, on the main thread after this returns. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = FirebaseDatabase.getInstance().read(path);
        if (orderBy != null && equalTo != null && value instanceof Map) {
            ((Map<?, ?>) value).values().removeIf(child -> !(child instanceof Map)
                    || !Objects.equals(((Map<?, ?>) child).get(orderBy), equalTo));
        }
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
