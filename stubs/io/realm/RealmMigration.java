/*
 * Stand-in for Realm Java's io.realm.RealmMigration, written from the app's calls
 * (implemented by RealmMigrattion).
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
