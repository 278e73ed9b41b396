package div

import lifecycle.Releasable
import com.zenrorio.walle.Subscription

interface SubscriptionHolder : Releasable {

    val subscriptions: MutableList<Subscription>

    fun addSubscription(subscription: Subscription) {
        // EMPTY is skipped by identity, so it is never stored or closed.
        if (subscription === Subscription.EMPTY) {
            return
        }
        subscriptions.add(subscription)
    }

    fun closeSubscriptions() {
        subscriptions.forEach { it.close() }
        // Clearing after closing keeps a repeated release from closing subscriptions twice.
        subscriptions.clear()
    }

    override fun release() = closeSubscriptions()
}
