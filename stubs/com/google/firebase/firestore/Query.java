// Stand-in for Cloud Firestore's Query: the documents of one collection of the in-memory document
// store (standin.FirestoreStore) filtered by whereEqualTo/whereLessThan/whereGreaterThan, ordered by
// orderBy (then by document id) and cut by limit, answered through a play-services Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

import standin.FirestoreStore;
import standin.StandInTask;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String collection;
    private final List<Predicate<Map<String, Object>>> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private long limit = -1;

    Query(String collection) {
        this.collection = collection;
    }

    private Query copy() {
        Query query = new Query(collection);
        query.filters.addAll(filters);
        query.orderFields.addAll(orderFields);
        query.orderDirections.addAll(orderDirections);
        query.limit = limit;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, value, compared -> compared == 0);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, value, compared -> compared < 0);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, value, compared -> compared > 0);
    }

    // A document matches when it has the field with a value of the same kind that passes the test.
    private Query where(String field, Object value, IntPredicate test) {
        // A null value in whereLessThan or whereGreaterThan only matches nothing here; Firestore
        // throws for null in an inequality filter.
        Object wanted = normalize(value);
        Query query = copy();
        query.filters.add(fields -> fields.containsKey(field)
                && rank(fields.get(field)) == rank(wanted)
                && test.test(compare(fields.get(field), wanted)));
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    /**
     * A limit of 0 yields no documents and a negative one means no limit here; Firestore throws
     * for any limit that is not positive.
     */
    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    /** The documents as they are now; documents without an orderBy field are left out. */
    public Task<QuerySnapshot> get() {
        List<Map.Entry<String, Map<String, Object>>> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : FirestoreStore.documents(collection).entrySet()) {
            Map<String, Object> fields = document.getValue();
            if (filters.stream().allMatch(filter -> filter.test(fields))
                    && orderFields.stream().allMatch(fields::containsKey)) {
                found.add(document);
            }
        }
        Comparator<Map.Entry<String, Map<String, Object>>> order = (a, b) -> 0;
        Direction last = Direction.ASCENDING;
        for (int i = 0; i < orderFields.size(); i++) {
            String field = orderFields.get(i);
            last = orderDirections.get(i);
            Comparator<Map.Entry<String, Map<String, Object>>> byField =
                    (a, b) -> compare(a.getValue().get(field), b.getValue().get(field));
            order = order.thenComparing(last == Direction.DESCENDING ? byField.reversed() : byField);
        }
        Comparator<Map.Entry<String, Map<String, Object>>> byId = Map.Entry.comparingByKey();
        found.sort(order.thenComparing(last == Direction.DESCENDING ? byId.reversed() : byId));
        if (limit >= 0 && found.size() > limit) {
            found = found.subList(0, (int) limit);
        }
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : found) {
            documents.add(new QueryDocumentSnapshot(document.getValue()));
        }
        return StandInTask.of(new QuerySnapshot(documents));
    }

    // Query values are stored the way documents hold them: whole numbers as Long, dates as Timestamp.
    private static Object normalize(Object value) {
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    // Values order as: null, booleans, numbers, timestamps, strings, other values.
    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof Timestamp) {
            return 3;
        }
        // Bytes, references, geopoints, arrays and maps all share rank 5 here, while Firestore
        // orders these types after strings, in that order.
        return value instanceof String ? 4 : 5;
    }

    private static int compare(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return a instanceof Long && b instanceof Long
                        ? Long.compare((Long) a, (Long) b)
                        : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            default:
                return Objects.equals(a, b) ? 0 : 1;
        }
    }
}
