/*
 * Base for queue-disposables that keep an integer counter in their AtomicInteger state; offer
 * always throws UnsupportedOperationException.
 */
package observers;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractWipQueue extends AtomicInteger implements io.reactivex.internal.fuseable.QueueDisposable {
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
