/*
 * Single observer that forwards success and error unchanged to downstream and stores each upstream
 * disposable in a shared AtomicReference. Whoever holds that reference can therefore dispose the
 * current upstream.
 */
package observers;

import io.reactivex.SingleObserver;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleObserverWrapper implements SingleObserver {
    final SingleObserver downstream;
    final AtomicReference upstreamRef;

    public SingleObserverWrapper(AtomicReference upstreamRef, SingleObserver downstream) {
        this.upstreamRef = upstreamRef;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // replace swaps the held disposable without disposing the previous one.
        io.reactivex.internal.disposables.DisposableHelper.replace(this.upstreamRef, disposable);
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
