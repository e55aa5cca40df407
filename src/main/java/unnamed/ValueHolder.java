/*
 * Holds one mutable value of type T, null until set through the constructor or setValue.
 */
package unnamed;

/**
 * 操作值的载体
 */

public class ValueHolder<T> {
    private T value;

    public ValueHolder() {

    }

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
