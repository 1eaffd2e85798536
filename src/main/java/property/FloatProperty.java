/*
 * A Float Property that unboxes each set value and passes it to the subclass's setFloatValue.
 */
package property;

public abstract class FloatProperty<T> extends Property<T, Float> {

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public final void set(T object, Float value) {
        // A null value throws NullPointerException when it is unboxed.
        setFloatValue(object, value);
    }

    public abstract void setFloatValue(T object, float value);
}
