/*
 * Single observer that reports success or error to one BiConsumer, as (value, null) or (null,
 * error). The AtomicReference it extends holds the upstream disposable. Each terminal event
 * replaces it with DISPOSED before the callback, and dispose swaps in DISPOSED and disposes what
 * was held.
 */
package observers;

import io.reactivex.SingleObserver;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.disposables.DisposableHelper;

public final class BiConsumerSingleObserver extends AtomicReference implements SingleObserver, io.reactivex.disposables.Disposable {
    final io.reactivex.functions.BiConsumer onEvent;

    public BiConsumerSingleObserver(io.reactivex.functions.BiConsumer onEvent) {
        this.onEvent = onEvent;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // Only the first disposable is kept; setOnce disposes any later one.
        DisposableHelper.setOnce(this, disposable);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onError(Throwable error) {
        try {
            // The reference is marked disposed before the callback, so isDisposed() is already true while
            // it runs.
            lazySet(DisposableHelper.DISPOSED);
            this.onEvent.accept(null, error);
        } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            // A throwing callback on the error path is reported together with the original error,
            // while on the success path only the callback's exception is reported.
            io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(error, ex));
        }
    }

    @Override
    public void onSuccess(Object value) {
        try {
            lazySet(DisposableHelper.DISPOSED);
            this.onEvent.accept(value, null);
        } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            io.reactivex.plugins.RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }
}
