package observers;

import Df.j_2;

/**
 * Setting upstream to DISPOSED marks this observer finished; a, onError and u act only while it is
 * not finished.
 */
public final class ForEachWhileObserver implements j_2, Gf.b_2 {
    final j_2 actual;
    final Jf.a_2 onCompleteAction;
    final Jf.d_2 onNextConsumer;
    Gf.b_2 upstream;

    public ForEachWhileObserver(j_2 actual, Jf.d_2 onNext, Jf.a_2 onComplete) {
        this.actual = actual;
        this.onNextConsumer = onNext;
        this.onCompleteAction = onComplete;
    }

    @Override
    public void a() {
        Gf.b_2 upstream = this.upstream;
        Kf.b_2 disposable = Kf.b_2.DISPOSED;
        if (upstream != disposable) {
            this.upstream = disposable;
            this.actual.a();
        }
    }

    /**
     * onNextConsumer is handed the incoming disposable before that disposable is accepted.
     */
    @Override
    public void b(Gf.b_2 disposable) {
        try {
            this.onNextConsumer.accept(disposable);
        } catch (Throwable ex) {
            Hf.a_2.b(ex);
            // When the consumer throws, the disposable is disposed, the error goes to actual
            // through Kf.c_2.b, and actual.b is never called.
            disposable.u();
            this.upstream = Kf.b_2.DISPOSED;
            Kf.c_2.b(ex, this.actual);
            return;
        }
        if (Kf.b_2.h(this.upstream, disposable)) {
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
        Gf.b_2 currentUpstream = this.upstream;
        Kf.b_2 disposable = Kf.b_2.DISPOSED;
        if (currentUpstream != disposable) {
            this.upstream = disposable;
            this.actual.onError(error);
        } else {
            Zf.a_2.p(error);
        }
    }

    @Override
    public void u() {
        Gf.b_2 currentUpstream = this.upstream;
        Kf.b_2 disposable = Kf.b_2.DISPOSED;
        if (currentUpstream != disposable) {
            this.upstream = disposable;
            // onCompleteAction runs before the upstream is disposed, and an exception from it is
            // reported without stopping disposal.
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                Hf.a_2.b(ex);
                Zf.a_2.p(ex);
            }
            currentUpstream.u();
        }
    }
}
