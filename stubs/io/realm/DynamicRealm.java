/*
 * Stand-in for Realm Java's io.realm.DynamicRealm, written from the app's calls
 * (RealmMigrattion.migrate reads getSchema()). Holds the schema a migration changes.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
