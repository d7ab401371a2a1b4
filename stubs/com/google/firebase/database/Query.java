/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): ordering, filtering and
 * limiting of a location's children, evaluated again for every event.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private boolean ordered;
    private String orderByChild;
    private Object equalTo, startAt;
    private int limit;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Firebase throws when a second orderBy call is made or equalTo is mixed with startAt; this
     * stub just overwrites or combines them.
     */
    public Query orderByChild(String key) {
        Query query = copy();
        query.ordered = true;
        query.orderByChild = key;
        return query;
    }

    public Query orderByKey() {
        Query query = copy();
        query.ordered = true;
        return query;
    }

    public Query equalTo(String value) {
        Query query = copy();
        query.equalTo = value;
        return query;
    }

    public Query startAt(String value) {
        Query query = copy();
        query.startAt = value;
        return query;
    }

    public Query limitToFirst(int limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    DataSnapshot snapshot() {
        DataSnapshot at = new DataSnapshot(null, database.root());
        for (String key : path) at = at.child(key);
        // Unlike Firebase, which applies limits and bounds in its default order without an orderBy
        // call, this stub returns every child unfiltered until orderByChild or orderByKey is set.
        if (!ordered || !(at.value instanceof Map)) return at;

        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : at.getChildren()) children.add(child);
        // The children come in key order, so a stable sort by value breaks ties by key.
        if (orderByChild != null) {
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot a, DataSnapshot b) {
                    return compareValues(a.child(orderByChild).value, b.child(orderByChild).value);
                }
            });
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (DataSnapshot child : children) {
            // A limit of zero or less means no limit here, whereas Firebase rejects it with an
            // IllegalArgumentException.
            if (limit > 0 && result.size() == limit) break;
            if (equalTo != null && compareTo(child, equalTo) != 0) continue;
            if (startAt != null && compareTo(child, startAt) < 0) continue;
            result.put(child.getKey(), child.value);
        }
        return new DataSnapshot(at.getKey(), result.isEmpty() ? null : result);
    }

    private int compareTo(DataSnapshot child, Object bound) {
        if (orderByChild == null) return FirebaseDatabase.KEY_ORDER.compare(child.getKey(), (String) bound);
        return compareValues(child.child(orderByChild).value, bound);
    }

    /** Firebase's order of values: null, false, true, numbers, strings, then objects. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }

    private Query copy() {
        Query query = new Query(database, path);
        query.ordered = ordered;
        query.orderByChild = orderByChild;
        query.equalTo = equalTo;
        query.startAt = startAt;
        query.limit = limit;
        return query;
    }
}
