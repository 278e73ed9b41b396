package app.coroutine;

import kotlin.coroutines.Continuation;
import kg.h_2;

public abstract class CoroutineHelpersKt {
    /**
     * The result never depends on the continuation; it is used only for the context lookup.
     */
    public static final Object ensureContextActive(Continuation continuation) {
        Object obj;
        android.support.v4.media.session.b_2.a(continuation.getContext().p(Wh.a_2.c));
        obj = h_2.b;
        return obj;
    }
}
