/*
 * Stand-in for Firebase Realtime Database, which no registry serves: a small working in-memory
 * replacement. The whole database is one JSON-like tree (maps, strings, longs, doubles, booleans)
 * held for the life of the process; listeners hear of changes on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Objects are written through their getters and read through setters, as Firebase does. */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new ArrayList<>();
    private Object root;
    private long lastPushTime;
    private int pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * Replaces the whole database with the JSON tree read from the stream, as an import in the
     * console would; listeners added before it are dropped.
     */
    public void load(InputStream json) throws IOException {
        root = normalize(MAPPER.readValue(json, Object.class));
        listeners.clear();
    }

    Object root() {
        return root;
    }

    /** Writes a value (null deletes) and tells every listener at, above or under the path. */
    void set(List<String> path, Object value) {
        root = put(root, path, 0, normalize(MAPPER.convertValue(value, Object.class)));
        for (Object[] listener : listeners) {
            List<String> at = ((Query) listener[0]).path;
            int common = Math.min(at.size(), path.size());
            if (at.subList(0, common).equals(path.subList(0, common))) {
                deliver(listener);
            }
        }
    }

    void listen(Query query, ValueEventListener listener, boolean once) {
        Object[] entry = {query, listener};
        if (!once) listeners.add(entry);
        deliver(entry);
    }

    /** Stops the listener at the path, with the events already on their way to it. */
    void unlisten(List<String> path, ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)[1] == listener && ((Query) listeners.get(i)[0]).path.equals(path)) listeners.remove(i);
        }
    }

    /** An entry is {query, listener}; a single read is not in the listeners list. */
    private void deliver(final Object[] entry) {
        final boolean once = !listeners.contains(entry);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (once || listeners.contains(entry)) {
                    ((ValueEventListener) entry[1]).onDataChange(((Query) entry[0]).snapshot());
                }
            }
        });
    }

    /** Unique keys that sort in the order they were made. */
    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        return String.format("-%011x%05x", now, pushCount);
    }

    /** Copies the maps along the path, so snapshots already handed out never change. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = put(map.get(path.get(depth)), path, depth + 1, value);
        if (child == null) map.remove(path.get(depth));
        else map.put(path.get(depth), child);
        return map.isEmpty() ? null : map;
    }

    /** Firebase keeps no nulls or empty maps, and every whole number as a long. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) map.put(String.valueOf(entry.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        return value;
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long number = Long.parseLong(key);
        return number == (int) number ? (int) number : null;
    }
}
