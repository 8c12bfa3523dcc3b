// Stand-in for the Realm runtime, whose native library cannot load on this JVM: a query on one
// class of a RealmStore, with equality conditions on fields (by Java field name) and one sort key.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Comparator<RealmObject> order;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /** Case-sensitive equality, as Realm's default. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /** Comparable values; null sorts before any value (first ascending, last descending). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<RealmObject> ascending = (a, b) -> {
            Comparable x = (Comparable) RealmStore.read(field, a);
            Comparable y = (Comparable) RealmStore.read(field, b);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            return x.compareTo(y);
        };
        order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The store's current rows matching the conditions, in sort order (stable), else insertion order. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> result = new ArrayList<>();
        for (RealmObject row : store.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = Objects.equals(RealmStore.read(fields.get(i), row), values.get(i));
            }
            if (match) result.add((E) row);
        }
        if (order != null) result.sort(order);
        return result;
    }

    long storeVersion() {
        return store.version();
    }
}
