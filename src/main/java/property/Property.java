/*
 * A named, typed accessor for a value V on an object T. Subclasses must implement get, and set
 * stays read-only unless overridden.
 */
package property;

public abstract class Property<T, V> {

    private final String mName;
    private final Class<V> type;

    public Property(Class<V> type, String name) {
        this.mName = name;
        this.type = type;
    }

    public String getName() {
        return this.mName;
    }

    public abstract V get(T t);

    public void set(T object, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }
}
