/*
 * Declares four storage calls as Kotlin suspend functions in continuation form, each returning its
 * result as Object.
 */
package data.storage;

import kotlin.coroutines.Continuation;

public interface Storage {
    Object load(String key, Continuation continuation);

    Object save(String value, Continuation continuation);

    Object remove(String key, Continuation continuation);

    Object updateValue(String key, boolean value, Continuation continuation);
}
