/*
 * Stand-in for Realm Java's io.realm.RealmResults, written from the app's calls (iterated in
 * MsgActivity, deleteAllFromRealm on the clear button). Holds the objects a query found.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm.Store store;
    private final List<E> objects;

    RealmResults(Realm.Store store, List<E> objects) {
        this.store = store;
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * Deletes every object of these results from the Realm (inside a write transaction) and
     * empties the results. Returns true when something was deleted.
     */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        boolean deleted = false;
        for (E object : objects) {
            deleted |= store.remove(object);
        }
        objects.clear();
        return deleted;
    }
}
