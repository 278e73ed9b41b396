package div

import lifecycle.Releasable
import app.evsanix.Subscription

interface SubscriptionHolder : Releasable {

    val subscriptions: MutableList<Subscription>

    fun addSubscription(subscription: Subscription) {
        // NONE is skipped by identity, so it is never stored or closed.
        if (subscription === Subscription.NONE) {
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
