// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document's fields, mapped to the
// project's classes with Gson (standin.StandInJson; a Timestamp maps to a Date).
package com.google.firebase.firestore;

import java.util.Map;

import standin.StandInJson;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public Object get(String field) {
        // The field name is used as one key; Firestore resolves a dotted name as a nested path.
        return fields == null ? null : fields.get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return fields == null ? null : StandInJson.fromFields(fields, valueType);
    }
}
