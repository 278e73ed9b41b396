package observers;

import Df.n_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards signals unchanged to downstream and keeps the disposable in the shared upstreamRef.
 */
public final class SingleObserverWrapper implements n_2 {
    final n_2 downstream;
    final AtomicReference upstreamRef;

    public SingleObserverWrapper(AtomicReference upstreamRef, n_2 downstream) {
        this.upstreamRef = upstreamRef;
        this.downstream = downstream;
    }

    @Override
    public void b(Gf.b_2 disposable) {
        Kf.b_2.c(this.upstreamRef, disposable);
    }

    @Override
    public void onError(Throwable e) {
        this.downstream.onError(e);
    }

    @Override
    public void onSuccess(Object t) {
        this.downstream.onSuccess(t);
    }
}
