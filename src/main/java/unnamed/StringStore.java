/*
 * Wraps a StringStoreData and exposes its set through add and contains, passing each key to
 * Diagnostics.check before touching the set.
 */
package unnamed;

/**
 * 
 * Classe care permite stocare de tip Set[String]
 * 
 */
public final class StringStore {

    private StringStoreData store;

    public final void add(String key) {
        Diagnostics.check(this, key);
        store.set.add(key);
    }

    public final boolean contains(String key) {
        Diagnostics.check(this, key);
        return store.set.contains(key);
    }

    StringStore(StringStoreData backingStore) {
        this.store = backingStore;
    }
}
