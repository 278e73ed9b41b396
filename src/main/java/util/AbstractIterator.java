/*
 * A base iterator driven by a state machine. hasNext calls the subclass's computeNext only when no
 * item is pending. next then hands that item over and resets to NotReady, so the following hasNext
 * computes again.
 */
package util;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractIterator<T> implements Iterator<T>, KMappedMarker {

    private State state = State.NotReady;
    private T nextValue;

    @Override
    public boolean hasNext() {
        // This state is reached when an earlier computeNext threw, or called neither setNext nor
        // done.
        if (state.equals(State.Failed)) throw new IllegalArgumentException("Failed requirement.");

        switch (state) {
            case Done:  return false;
            case Ready: return true;
            default:    return tryToComputeNext();
        }
    }

    @Override
    public T next() {
        if (!hasNext()) throw new NoSuchElementException();
        // Without this reset, repeated next calls would keep returning the same item.
        state = State.NotReady;
        return nextValue;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /** Computes the next item; implementations call [setNext] or [done]. */
    protected abstract void computeNext();
    /** Records the item that the next call to [next] returns. */
    protected final void setNext(T value) {
        this.nextValue = value;
        this.state = State.Ready;
    }

    /** Records that there are no more items. */
    protected final void done() {
        this.state = State.Done;
    }

    private boolean tryToComputeNext() {
        // Failed is set first, so the state leaves Failed only if computeNext calls setNext or
        // done.
        state = State.Failed;
        computeNext();
        return state.equals(State.Ready);
    }

}
