// Stand-in for the Realm runtime, whose native library cannot load on this JVM: an instance is a
// handle on the in-memory RealmStore of one file; changes reach the file at commitTransaction.
package io.realm;

import android.content.Context;

import java.io.File;

public class Realm {
    private static File filesDir;

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        filesDir = context.getFilesDir();
    }

    static synchronized File filesDir() {
        if (filesDir == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        return filesDir;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return new Realm(RealmStore.open(configuration));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    /** No write lock: each store operation is synchronized on its own. */
    public void beginTransaction() {
        checkOpen();
    }

    public void commitTransaction() {
        checkOpen();
        store.save();
    }

    /** Stores the object itself (it becomes the managed instance); its primary key must be new. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        store.insert(object, false);
        return object;
    }

    /** Stores the object itself, replacing the row with the same primary key if there is one. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        store.insert(object, true);
        return object;
    }

    /**
     * Ends this instance: it can no longer be used. The store stays, so results and objects read
     * through other instances of the same file keep working.
     */
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }
}
