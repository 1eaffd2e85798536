/*
 * An Integer Property that unboxes each set value and passes it to the subclass's setIntValue.
 */
package property;

public abstract class IntegerProperty<T> extends Property<T, Integer> {

    public IntegerProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    public final void set(T object, Integer value) {
        // A null value throws NullPointerException when it is unboxed.
        setIntValue(object, value);
    }

    public abstract void setIntValue(T object, int value);
}
