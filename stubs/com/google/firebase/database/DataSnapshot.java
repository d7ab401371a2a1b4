/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): an unchanging
 * view of one location's data.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        DataSnapshot at = this;
        for (String name : path.split("/")) {
            Object child = at.value instanceof Map ? ((Map<?, ?>) at.value).get(name) : null;
            at = new DataSnapshot(name, child);
        }
        return at;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** Plain values, or an object made through its no-argument constructor and setters. */
    public <T> T getValue(Class<T> type) {
        // Jackson does the mapping, not Firebase's own class mapper, so Firebase annotations such
        // as PropertyName and Exclude have no effect here.
        return FirebaseDatabase.MAPPER.convertValue(value, type);
    }
}
