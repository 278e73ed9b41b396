/*
 * Collects subscriptions so that one close call releases them all, and it refuses new ones after
 * that close.
 */
package app.evsanix

/**
 * A disposable container that can hold onto multiple other disposables.
 */
class CompositeDisposable : Subscription {

    private val disposables = mutableListOf<Subscription>()
    private var closed = false

    fun add(disposable: Subscription) {
        require(!closed) { "close() method was called" }

        // NONE is compared by identity and never stored, so it never receives close.
        if (disposable !== Subscription.NONE) {
            disposables.add(disposable)
        }
    }

    override fun close() {
        disposables.forEach { it.close() }
        disposables.clear()
        // A second close finds the list empty and does nothing.
        closed = true
    }
}
