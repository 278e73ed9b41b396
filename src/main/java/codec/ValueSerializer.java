package codec;

/**
 * readFrom gets the current value along with the source, and both I/O methods take a continuation
 * and return Object.
 */
public interface ValueSerializer {
    Object readFrom(Object currentValue, okio.f_2 source, kg.d_2 continuation);

    Object writeTo(okio.g_2 sink, kg.d_2 continuation);

    Object getDefaultValue();
}
