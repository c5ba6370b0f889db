/*
 * Stand-in for Realm Java's io.realm.RealmSchema, written from the app's calls
 * (RealmMigrattion: create(className), get(className)). Keeps the class schemas by name.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }

    /** The schema of the class, or null when the schema has no such class. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
