/*
 * Stand-in for Realm Java's io.realm.FieldAttribute, written from the app's calls: it appears
 * only as the varargs type of RealmObjectSchema.addField, and no caller names a constant.
 */
package io.realm;

public enum FieldAttribute {
}
