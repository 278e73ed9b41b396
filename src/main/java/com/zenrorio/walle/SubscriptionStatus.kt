/*
 * Values of Subscription.status: unknown, active, deleted, locked or finished.
 */
package com.zenrorio.walle

enum class SubscriptionStatus {
    SS_UNKNOWN,
    SS_ACTIVE,
    SS_DELETED,
    SS_LOCKED,
    SS_FINISHED
}
