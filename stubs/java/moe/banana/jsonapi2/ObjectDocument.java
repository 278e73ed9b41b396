/*
 * Stand-in for moe.banana:moshi-jsonapi (not served): a document whose primary data is one resource.
 */
package moe.banana.jsonapi2;

public class ObjectDocument<T extends Resource> extends Document {
    @SuppressWarnings("unchecked")
    public T get() {
        return data.isEmpty() ? null : (T) data.get(0);
    }
}
