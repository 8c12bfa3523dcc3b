// Stand-in for the Realm runtime, whose native library cannot load on this JVM: the marker
// interface of generated managed proxies. The stand-in store makes no proxies, so nothing
// implements it; the entities' constructors only test for it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
