package observers;

import Df.n_2;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Success and error each have their own consumer, and at most one of them runs for a given signal.
 */
public final class ConsumerSingleObserver extends AtomicReference implements n_2, Gf.b_2 {
    final Jf.d_2 errorConsumer;
    final Jf.d_2 successConsumer;

    public ConsumerSingleObserver(Jf.d_2 successConsumer, Jf.d_2 errorConsumer) {
        this.successConsumer = successConsumer;
        this.errorConsumer = errorConsumer;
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
        // The disposed state is set before the consumer runs, so it holds even if the consumer
        // throws.
        lazySet(Kf.b_2.DISPOSED);
        try {
            this.errorConsumer.accept(error);
        } catch (Throwable ex) {
            Hf.a_2.b(ex);
            // A throwing error consumer is reported along with the error it was handling.
            Zf.a_2.p(new CompositeException(error, ex));
        }
    }

    @Override
    public void onSuccess(Object value) {
        lazySet(Kf.b_2.DISPOSED);
        try {
            this.successConsumer.accept(value);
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
