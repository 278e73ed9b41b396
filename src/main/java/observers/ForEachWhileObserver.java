package observers;

import io.reactivex.Observer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

/**
 * Setting upstream to DISPOSED marks this observer finished; a, onError and u act only while it is
 * not finished.
 */
public final class ForEachWhileObserver implements Observer, Disposable {
    final Observer actual;
    final io.reactivex.functions.Action onCompleteAction;
    final io.reactivex.functions.Consumer onNextConsumer;
    Disposable upstream;

    public ForEachWhileObserver(Observer actual, io.reactivex.functions.Consumer onNext, io.reactivex.functions.Action onComplete) {
        this.actual = actual;
        this.onNextConsumer = onNext;
        this.onCompleteAction = onComplete;
    }

    @Override
    public void a() {
        Disposable upstream = this.upstream;
        DisposableHelper disposable = DisposableHelper.DISPOSED;
        if (upstream != disposable) {
            this.upstream = disposable;
            this.actual.a();
        }
    }

    /**
     * onNextConsumer is handed the incoming disposable before that disposable is accepted.
     */
    @Override
    public void b(Disposable disposable) {
        try {
            this.onNextConsumer.accept(disposable);
        } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.b(ex);
            // When the consumer throws, the disposable is disposed, the error goes to actual
            // through io.reactivex.internal.disposables.EmptyDisposable.b, and actual.b is never called.
            disposable.u();
            this.upstream = DisposableHelper.DISPOSED;
            io.reactivex.internal.disposables.EmptyDisposable.b(ex, this.actual);
            return;
        }
        if (DisposableHelper.h(this.upstream, disposable)) {
            this.upstream = disposable;
            this.actual.b(this);
        }
    }

    @Override
    public void c(Object value) {
        // Forwards without checking whether this observer has finished.
        this.actual.c(value);
    }

    @Override
    public boolean d() {
        return this.upstream.d();
    }

    @Override
    public void onError(Throwable error) {
        Disposable currentUpstream = this.upstream;
        DisposableHelper disposable = DisposableHelper.DISPOSED;
        if (currentUpstream != disposable) {
            this.upstream = disposable;
            this.actual.onError(error);
        } else {
            io.reactivex.plugins.RxJavaPlugins.p(error);
        }
    }

    @Override
    public void u() {
        Disposable currentUpstream = this.upstream;
        DisposableHelper disposable = DisposableHelper.DISPOSED;
        if (currentUpstream != disposable) {
            this.upstream = disposable;
            // onCompleteAction runs before the upstream is disposed, and an exception from it is
            // reported without stopping disposal.
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                io.reactivex.exceptions.Exceptions.b(ex);
                io.reactivex.plugins.RxJavaPlugins.p(ex);
            }
            currentUpstream.u();
        }
    }
}
