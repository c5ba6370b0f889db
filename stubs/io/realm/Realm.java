/*
 * Stand-in for Realm Java's io.realm.Realm, written from the app's calls (RealmManager,
 * MsgActivity, MsgAdapter): init, getDefaultInstance, getInstance(RealmConfiguration), where,
 * beginTransaction, commitTransaction, isInTransaction, cancelTransaction, copyToRealm to save an
 * object, and close.
 * Each configuration name has one in-memory store for the life of the process; every Realm
 * opened with that name sees the same objects. Changes need an open write transaction.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, Store> STORES = new HashMap<>();

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /** The stores are in memory, so there are no files to set up for the context. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
    }

    public static Realm getDefaultInstance() {
        return getInstance(new RealmConfiguration.Builder().build());
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Store store = STORES.get(configuration.getName());
        if (store == null) {
            store = new Store();
            STORES.put(configuration.getName(), store);
        }
        return new Realm(store);
    }

    /** The store is in memory and outlives its handles, so closing one frees nothing. */
    public void close() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        synchronized (store) {
            if (store.inTransaction) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            store.inTransaction = true;
            store.snapshot = store.copyOfTables();
        }
    }

    public boolean isInTransaction() {
        synchronized (store) {
            return store.inTransaction;
        }
    }

    /** Ends the write transaction and undoes what it added or deleted. */
    public void cancelTransaction() {
        synchronized (store) {
            if (!store.inTransaction) {
                throw new IllegalStateException("Can't cancel a non-existing write transaction.");
            }
            store.rollBack();
            store.inTransaction = false;
        }
    }

    public void commitTransaction() {
        synchronized (store) {
            if (!store.inTransaction) {
                throw new IllegalStateException("Changes can only be committed inside a write transaction.");
            }
            store.inTransaction = false;
            store.snapshot = null;
        }
    }

    /**
     * Saves a copy of the given unmanaged object and returns the stored copy, as Realm does;
     * later changes to the original do not reach the store.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkInTransaction();
        E copy = copyOf(object);
        store.add(copy);
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        Class<E> clazz = (Class<E>) object.getClass();
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = constructor.newInstance();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor to be stored", e);
        }
    }

    /** The objects of one configuration name, by class, and its write-transaction state. */
    static final class Store {
        private Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
        boolean inTransaction;
        /** The tables as they stood when the open write transaction began. */
        Map<Class<?>, List<RealmModel>> snapshot;

        synchronized Map<Class<?>, List<RealmModel>> copyOfTables() {
            Map<Class<?>, List<RealmModel>> copy = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            return copy;
        }

        synchronized void rollBack() {
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel object : table) {
                    if (object instanceof RealmObject) {
                        ((RealmObject) object).realmStore = null;
                    }
                }
            }
            tables = snapshot;
            snapshot = null;
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel object : table) {
                    if (object instanceof RealmObject) {
                        ((RealmObject) object).realmStore = this;
                    }
                }
            }
        }

        synchronized void checkInTransaction() {
            if (!inTransaction) {
                throw new IllegalStateException(
                        "Cannot modify managed objects outside of a write transaction.");
            }
        }

        synchronized void add(RealmModel object) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(object.getClass(), table);
            }
            table.add(object);
            if (object instanceof RealmObject) {
                ((RealmObject) object).realmStore = this;
            }
        }

        synchronized boolean remove(RealmModel object) {
            List<RealmModel> table = tables.get(object.getClass());
            boolean removed = false;
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        removed = true;
                        break;
                    }
                }
            }
            if (removed && object instanceof RealmObject) {
                ((RealmObject) object).realmStore = null;
            }
            return removed;
        }

        synchronized List<RealmModel> all(Class<?> clazz) {
            List<RealmModel> table = tables.get(clazz);
            return table == null ? new ArrayList<RealmModel>() : new ArrayList<>(table);
        }
    }
}
