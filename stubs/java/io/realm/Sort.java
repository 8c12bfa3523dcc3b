// Stand-in for the Realm runtime, whose native library cannot load on this JVM: sort order of a
// query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
