// Stand-in for the Realm runtime, whose native library cannot load on this JVM: the live result of
// a query. Every read reflects the store's current rows matching the query, in its sort order, so
// a row deleted from the store leaves the results at once.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long rowsVersion;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    /** Re-runs the query when the store has changed since the last read. */
    private synchronized List<E> rows() {
        long version = query.storeVersion();
        if (rows == null || version != rowsVersion) {
            rows = query.run();
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }
}
