package observers;

import Df.j_2;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaObserver extends AtomicReference implements j_2, Gf.b_2 {
    final Jf.a_2 onCompleteAction;
    final Jf.d_2 onErrorConsumer;
    final Jf.d_2 onNextConsumer;
    final Jf.d_2 onSubscribeConsumer;

    public LambdaObserver(Jf.d_2 onNext, Jf.d_2 onError, Jf.a_2 onComplete, Jf.d_2 onSubscribe) {
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = onSubscribe;
    }

    @Override
    public void a() {
        // Once d() is true, a and c do nothing, and onError only reports to Zf.a_2.p.
        if (!d()) {
            // Set before the action runs, so a reentrant call already sees d() as true.
            lazySet(Kf.b_2.DISPOSED);
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                Hf.a_2.b(ex);
                Zf.a_2.p(ex);
            }
        }
    }

    @Override
    public void b(Gf.b_2 disposable) {
        if (Kf.b_2.f(this, disposable)) {
            try {
                // If this throws, the upstream is disposed and the failure is delivered through
                // onError.
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                Hf.a_2.b(ex);
                disposable.u();
                onError(ex);
            }
        }
    }

    @Override
    public void c(Object t) {
        if (!d()) {
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable ex) {
                // A failing onNextConsumer disposes the upstream held in this reference, then ends
                // the stream through onError.
                Hf.a_2.b(ex);
                ((Gf.b_2) get()).u();
                onError(ex);
            }
        }
    }

    @Override
    public boolean d() {
        return get() == Kf.b_2.DISPOSED;
    }

    @Override
    public void onError(Throwable e) {
        if (!d()) {
            lazySet(Kf.b_2.DISPOSED);
            try {
                this.onErrorConsumer.accept(e);
            } catch (Throwable ex) {
                Hf.a_2.b(ex);
                Zf.a_2.p(new CompositeException(e, ex));
            }
        } else {
            Zf.a_2.p(e);
        }
    }

    @Override
    public void u() {
        Kf.b_2.a(this);
    }
}
