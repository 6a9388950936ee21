/*
 * Wraps one value; child takes a single key, not a slash path as Firebase's does.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for a Realtime Database snapshot (see FirebaseDatabase). */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public Object getValue() {
        return value;
    }
}
