package holder;

/**
 * Holds a value with an id and a type, and can reset it.
 */
public interface ValueHolder {
    void reset();

    int getId();

    Class getType();

    Object get();
}
