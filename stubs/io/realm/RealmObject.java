/*
 * Stand-in for Realm Java's io.realm.RealmObject, written from the app's calls
 * (InteractYueRealm extends it; MsgAdapter calls deleteFromRealm on a found object).
 * An object is managed once a Realm holds it; deleting takes it out of that Realm.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, null while the object is unmanaged. Not part of its data. */
    transient Realm.Store realmStore;

    /** Removes this object from its Realm; needs an open write transaction there. */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("This object is not stored in a Realm.");
        }
        realmStore.checkInTransaction();
        realmStore.remove(this);
    }
}
