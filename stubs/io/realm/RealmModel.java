/*
 * Stand-in for Realm Java's io.realm.RealmModel, written from the app's calls (Realm.where(Class)
 * takes a RealmModel class). Marks a class whose instances a Realm stores.
 */
package io.realm;

public interface RealmModel {
}
