/*
 * Serializer whose readFrom and writeTo take a Kotlin Continuation, in coroutine suspend style,
 * plus a default value.
 */
package codec;

public interface ValueSerializer {
    Object readFrom(Object currentValue, okio.BufferedSource source, kotlin.coroutines.Continuation continuation);

    Object writeTo(okio.BufferedSink sink, kotlin.coroutines.Continuation continuation);

    Object getDefaultValue();
}
