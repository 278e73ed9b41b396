/*
 * Single observer that passes a success value to one Consumer and an error to another. The
 * extended AtomicReference holds the upstream disposable. It is set once on subscribe, replaced by
 * DISPOSED before either callback runs, and disposed by dispose.
 */
package observers;

import io.reactivex.SingleObserver;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.functions.Consumer;

public final class ConsumerSingleObserver extends AtomicReference implements SingleObserver, io.reactivex.disposables.Disposable {
    final Consumer errorConsumer;
    final Consumer successConsumer;

    public ConsumerSingleObserver(Consumer successConsumer, Consumer errorConsumer) {
        this.successConsumer = successConsumer;
        this.errorConsumer = errorConsumer;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onError(Throwable error) {
        // Marked disposed before the consumer runs, so isDisposed() is true during the callback
        // and even if it throws.
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.errorConsumer.accept(error);
        } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            // Both the original error and the consumer's failure reach RxJavaPlugins in one
            // CompositeException; fatal errors are rethrown first.
            io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(error, ex));
        }
    }

    @Override
    public void onSuccess(Object value) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.successConsumer.accept(value);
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
