// Stand-in for the Realm runtime, whose native library cannot load on this JVM: the object store
// behind one Realm file. Rows are the stored objects themselves, kept per class in insertion order
// and read back from the file when the store is first opened. Stores are cached by absolute file
// path (a new files dir means a new, empty store); every operation synchronizes on the store.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Each save rewrites the whole table map, after the schema version, to a temporary file that is
 * then renamed into place. Inserts and deletes change the shared rows at once, before any commit,
 * and bump the version that live results compare.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final File file;
    private final long schemaVersion;
    private LinkedHashMap<String, ArrayList<RealmObject>> tables = new LinkedHashMap<>();
    /** Bumped on every change, so live results know when to re-run their query. */
    private long version;

    private RealmStore(RealmConfiguration configuration) {
        this.file = configuration.file;
        this.schemaVersion = configuration.schemaVersion;
    }

    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            String path = configuration.getPath();
            RealmStore store = STORES.get(path);
            if (store == null) {
                store = new RealmStore(configuration);
                store.load(configuration.deleteRealmIfMigrationNeeded);
                STORES.put(path, store);
            }
            return store;
        }
    }

    /** Reads the file, if any. An unreadable file or another schema version counts as a migration. */
    @SuppressWarnings("unchecked")
    private synchronized void load(boolean deleteIfMigrationNeeded) {
        if (!file.isFile()) return;
        try (ObjectInputStream in = new LoaderInputStream(new FileInputStream(file))) {
            long storedVersion = in.readLong();
            if (storedVersion != schemaVersion) throw new IOException("schema version " + storedVersion + " != " + schemaVersion);
            tables = (LinkedHashMap<String, ArrayList<RealmObject>>) in.readObject();
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) row.realmStore = this;
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            if (!deleteIfMigrationNeeded) {
                throw new IllegalStateException("Migration is required for " + file + ": " + e, e);
            }
            tables = new LinkedHashMap<>();
            file.delete();
        }
    }

    synchronized void save() {
        version++;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeLong(schemaVersion);
            out.writeObject(tables);
        } catch (IOException e) {
            tmp.delete();
            throw new IllegalStateException("Could not write " + file, e);
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) throw new IllegalStateException("Could not replace " + file);
        }
    }

    synchronized void insert(RealmObject object, boolean update) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        if (object.realmStore == this) {
            version++;
            return;
        }
        if (object.realmStore != null) throw new IllegalArgumentException("Object belongs to another Realm file.");
        ArrayList<RealmObject> rows = table(object.getClass());
        Field key = primaryKey(object.getClass());
        if (key == null && update) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        int index = -1;
        if (key != null) {
            Object value = read(key, object);
            for (int i = 0; i < rows.size() && index < 0; i++) {
                if (Objects.equals(value, read(key, rows.get(i)))) index = i;
            }
            if (index >= 0 && !update) {
                // Realm throws RealmPrimaryKeyConstraintException here, not IllegalStateException.
                throw new IllegalStateException("Primary key value already exists: " + value);
            }
        }
        // The caller's object becomes the row, so later writes to its fields change the stored
        // data even outside a transaction, which Realm refuses for managed objects.
        object.realmStore = this;
        if (index >= 0) {
            // The replaced instance is detached, unlike Realm, where an update rewrites the
            // existing row and every managed reference to it sees the new values.
            rows.set(index, object).realmStore = null;
        } else {
            rows.add(object);
        }
        version++;
    }

    synchronized void delete(RealmObject object) {
        if (object.realmStore != this) throw new IllegalStateException("Object is not in this Realm.");
        List<RealmObject> rows = table(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                break;
            }
        }
        object.realmStore = null;
        version++;
    }

    synchronized long version() {
        return version;
    }

    /** A copy of the rows of one class, in insertion order. */
    synchronized List<RealmObject> rows(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    private ArrayList<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz.getName(), k -> new ArrayList<>());
    }

    /** The instance field of that Java name, declared by the class or a superclass below RealmObject. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** Resolves the entity classes through this class's loader (Robolectric runs the app in its own). */
    private static final class LoaderInputStream extends ObjectInputStream {
        LoaderInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, RealmStore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
