/*
 * Observer that forwards events to actual and keeps the upstream disposable in a plain field, with
 * DISPOSED as the terminal marker. onNextConsumer receives the upstream disposable in onSubscribe
 * before actual is subscribed, and onCompleteAction runs when this observer is disposed.
 * onComplete and onError forward once, and later errors go to RxJavaPlugins.
 */
package observers;

import io.reactivex.Observer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

public final class ForEachWhileObserver implements Observer, Disposable {
    final Observer actual;
    final io.reactivex.functions.Action onCompleteAction;
    final io.reactivex.functions.Consumer onNextConsumer;
    /**
     * Null before onSubscribe, the upstream after it, and DISPOSED after a terminal event or
     * dispose; the field is not atomic.
     */
    Disposable upstream;

    public ForEachWhileObserver(Observer actual, io.reactivex.functions.Consumer onNext, io.reactivex.functions.Action onComplete) {
        this.actual = actual;
        this.onNextConsumer = onNext;
        this.onCompleteAction = onComplete;
    }

    @Override
    public void onComplete() {
        Disposable upstream = this.upstream;
        DisposableHelper disposable = DisposableHelper.DISPOSED;
        // Only the first terminal event reaches actual; a later onComplete does nothing.
        if (upstream != disposable) {
            this.upstream = disposable;
            this.actual.onComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        try {
            this.onNextConsumer.accept(disposable);
        } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            // When the consumer throws, the disposable is disposed, the error goes to actual
            // through EmptyDisposable.error, and actual.onSubscribe is never called.
            disposable.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            io.reactivex.internal.disposables.EmptyDisposable.error(ex, this.actual);
            return;
        }
        // A second onSubscribe fails validate and does not reach actual.
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.actual.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object value) {
        // Passes values straight through, with no check of the disposed state.
        this.actual.onNext(value);
    }

    @Override
    public boolean isDisposed() {
        return this.upstream.isDisposed();
    }

    @Override
    public void onError(Throwable error) {
        Disposable currentUpstream = this.upstream;
        DisposableHelper disposable = DisposableHelper.DISPOSED;
        if (currentUpstream != disposable) {
            this.upstream = disposable;
            this.actual.onError(error);
        } else {
            io.reactivex.plugins.RxJavaPlugins.onError(error);
        }
    }

    @Override
    public void dispose() {
        Disposable currentUpstream = this.upstream;
        DisposableHelper disposable = DisposableHelper.DISPOSED;
        // The action runs before the upstream is disposed, and a failure in the action goes to
        // RxJavaPlugins without stopping that disposal.
        if (currentUpstream != disposable) {
            this.upstream = disposable;
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                io.reactivex.plugins.RxJavaPlugins.onError(ex);
            }
            currentUpstream.dispose();
        }
    }
}
