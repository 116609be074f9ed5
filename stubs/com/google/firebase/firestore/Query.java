/*
 * Stand-in for a Firestore query (see FirebaseFirestore): equality filters and ordering on dotted
 * field paths, and a limit, run over the documents directly under the collection's path.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore db;
    final String path;
    private final List<String> filterFields = new ArrayList<>();
    private final List<Object> filterValues = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private long limit = -1;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(db, path);
        query.filterFields.addAll(filterFields);
        query.filterValues.addAll(filterValues);
        query.orderFields.addAll(orderFields);
        query.orderDirections.addAll(orderDirections);
        query.limit = limit;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filterFields.add(field);
        query.filterValues.add(value);
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    /** Runs the query now; as with the real client, the listeners run on the main thread. */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        String prefix = path + "/";
        synchronized (db.documents) {
            for (Map.Entry<String, Map<String, Object>> entry : db.documents.entrySet()) {
                String key = entry.getKey();
                if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0 && matches(entry.getValue())) {
                    found.add(new DocumentSnapshot(key.substring(prefix.length()), new LinkedHashMap<>(entry.getValue())));
                }
            }
        }
        Collections.sort(found, new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                for (int i = 0; i < orderFields.size(); i++) {
                    int result = compareValues(field(a.getData(), orderFields.get(i)), field(b.getData(), orderFields.get(i)));
                    if (result != 0) {
                        return orderDirections.get(i) == Direction.DESCENDING ? -result : result;
                    }
                }
                return a.getId().compareTo(b.getId());
            }
        });
        if (limit >= 0 && found.size() > limit) {
            found = found.subList(0, (int) limit);
        }
        // Unlike the real client, which completes its task later from the server or the cache,
        // this task is already complete when it is returned.
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        source.setResult(new QuerySnapshot(found));
        return source.getTask();
    }

    private boolean matches(Map<String, Object> data) {
        for (int i = 0; i < filterFields.size(); i++) {
            Object value = field(data, filterFields.get(i));
            // Equality falls back to comparing text, so boolean true matches the string "true",
            // whereas Firestore never treats values of different types as equal.
            if (value == null || compareValues(value, filterValues.get(i)) != 0) {
                return false;
            }
        }
        // A document without a field that the query orders by is left out, as Firestore does.
        for (String field : orderFields) {
            if (field(data, field) == null) {
                return false;
            }
        }
        return true;
    }

    /** The value at a dotted path such as "d.properties.MUNICIPALI", or null. */
    static Object field(Map<String, Object> data, String dottedPath) {
        Object value = data;
        for (String part : dottedPath.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    /** Numbers by value, then strings, then anything else by its text. */
    private static int compareValues(Object a, Object b) {
        // Mixed types put numbers first and compare everything else by its text, whereas Firestore
        // places booleans before numbers and orders other types by type.
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number || b instanceof Number) {
            return a instanceof Number ? -1 : 1;
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
