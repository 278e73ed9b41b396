/*
 * Observer built from four callbacks, for next, error, complete and subscribe. The AtomicReference
 * it extends holds the upstream disposable, which is set once in onSubscribe. DISPOSED marks a
 * terminal event or dispose, after which onNext and onComplete do nothing. A throwing onNext or
 * onSubscribe callback disposes the upstream and is routed to the error callback.
 */
package observers;

import io.reactivex.Observer;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Consumer;

public final class LambdaObserver extends AtomicReference implements Observer, Disposable {
    final io.reactivex.functions.Action onCompleteAction;
    final Consumer onErrorConsumer;
    final Consumer onNextConsumer;
    final Consumer onSubscribeConsumer;

    public LambdaObserver(Consumer onNext, Consumer onError, io.reactivex.functions.Action onComplete, Consumer onSubscribe) {
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = onSubscribe;
    }

    @Override
    public void onComplete() {
        // Once isDisposed() is true, a and c do nothing, and onError only reports to RxJavaPlugins.p.
        if (!isDisposed()) {
            // Set before the action runs, so a reentrant call already sees isDisposed() as true.
            lazySet(DisposableHelper.DISPOSED);
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        if (DisposableHelper.setOnce(this, disposable)) {
            try {
                // The subscribe callback receives this observer, not the raw upstream disposable.
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The reference still holds the upstream, not DISPOSED, so onError passes ex on to
                // the error callback. For example, a subscribe callback that throws ends in
                // onErrorConsumer.accept(ex).
                disposable.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(Object t) {
        if (!isDisposed()) {
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                ((Disposable) get()).dispose();
                // get() held the upstream, so it was disposed above while the reference stays
                // non-DISPOSED, and this onError reaches the error callback.
                onError(ex);
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onError(Throwable e) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                this.onErrorConsumer.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(new CompositeException(e, ex));
            }
        } else {
            // A second error after a terminal event only goes to RxJavaPlugins.
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }
}
