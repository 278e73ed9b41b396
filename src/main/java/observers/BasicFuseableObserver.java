package observers;

import io.reactivex.Observer;
import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * The done flag makes the first terminal signal the only one forwarded to actual.
 */
public abstract class BasicFuseableObserver implements Observer, QueueDisposable {
    protected boolean done;
    protected final Observer actual;
    protected QueueDisposable queueSubscription;
    protected int sourceMode;
    protected io.reactivex.disposables.Disposable upstream;

    public BasicFuseableObserver(Observer actual) {
        this.actual = actual;
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            this.actual.onComplete();
        }
    }

    protected void afterDownstream() {
    }

    protected boolean beforeDownstream() {
        return true;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // upstream, queueSubscription and the call to actual.onSubscribe are set only when DisposableHelper.validate accepts
        // the disposable.
        if (io.reactivex.internal.disposables.DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            if (disposable instanceof QueueDisposable) {
                this.queueSubscription = (QueueDisposable) disposable;
            }
            // If beforeDownstream returns false, both actual.onSubscribe and afterDownstream are skipped.
            if (beforeDownstream()) {
                this.actual.onSubscribe(this);
                afterDownstream();
            }
        }
    }

    /**
     * clear and isEmpty use queueSubscription directly, so they need an upstream that is an
     * QueueDisposable.
     */
    @Override
    public void clear() {
        this.queueSubscription.clear();
    }

    @Override
    public void onError(Throwable throwable) {
        // After done, the error goes to RxJavaPlugins.onError instead of to actual.
        if (this.done) {
            io.reactivex.plugins.RxJavaPlugins.onError(throwable);
            return;
        }
        this.done = true;
        this.actual.onError(throwable);
    }

    /**
     * Upstream is disposed before the error reaches onError.
     */
    protected final void fail(Throwable error) {
        io.reactivex.exceptions.Exceptions.throwIfFatal(error);
        this.upstream.dispose();
        onError(error);
    }

    // Requests fusion from the upstream queue unless the mode carries the boundary flag (4).
    protected final int transitiveBoundaryFusion(int sourceFuseable) {
        io.reactivex.internal.fuseable.QueueFuseable qs = this.queueSubscription;
        if (qs == null || (sourceFuseable & 4) != 0) {
            return 0;
        }
        int requestFuseable = qs.requestFusion(sourceFuseable);
        // sourceMode changes only when the queue grants a non-zero mode. For example, input 4
        // returns 0 and leaves sourceMode as it was.
        if (requestFuseable != 0) {
            this.sourceMode = requestFuseable;
        }
        return requestFuseable;
    }

    @Override
    public boolean isDisposed() {
        return this.upstream.isDisposed();
    }

    @Override
    public boolean isEmpty() {
        return this.queueSubscription.isEmpty();
    }

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void dispose() {
        this.upstream.dispose();
    }
}
