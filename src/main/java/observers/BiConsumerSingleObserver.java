package observers;

import Df.n_2;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Calls onEvent once, with (value, null) on success or (null, error) on failure.
 */
public final class BiConsumerSingleObserver extends AtomicReference implements n_2, Gf.b_2 {
    final Jf.b_2 onEvent;

    public BiConsumerSingleObserver(Jf.b_2 onEvent) {
        this.onEvent = onEvent;
    }

    @Override
    public void b(Gf.b_2 disposable) {
        Kf.b_2.f(this, disposable);
    }

    @Override
    public boolean d() {
        return get() == Kf.b_2.DISPOSED;
    }

    @Override
    public void onError(Throwable error) {
        try {
            // The reference is marked disposed before the callback, so d() is already true while
            // it runs.
            lazySet(Kf.b_2.DISPOSED);
            this.onEvent.accept(null, error);
        } catch (Throwable ex) {
            Hf.a_2.b(ex);
            // A failing callback is reported together with the original error.
            Zf.a_2.p(new CompositeException(error, ex));
        }
    }

    @Override
    public void onSuccess(Object value) {
        try {
            lazySet(Kf.b_2.DISPOSED);
            this.onEvent.accept(value, null);
        } catch (Throwable ex) {
            Hf.a_2.b(ex);
            Zf.a_2.p(ex);
        }
    }

    @Override
    public void u() {
        Kf.b_2.a(this);
    }
}
