// Stand-in for the Realm runtime, whose native library cannot load on this JVM: base class of the
// entities. A stored object is its own managed instance; it is Serializable because RealmStore
// writes its rows with Java serialization.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The store holding this object, or null while unmanaged. */
    transient RealmStore realmStore;

    public void deleteFromRealm() {
        RealmStore store = realmStore;
        if (store == null) throw new IllegalStateException("Object malformed: missing object in Realm.");
        store.delete(this);
    }
}
