/*
 * Lists the navigation outcomes that a purchase-status check can lead to.
 */
package com.zenrorio.feature.services.checkservicepurchase

enum class Action {
    TO_PERIOD_CHOICE,
    TO_ACTIVE_SERVICE_PACKAGE,
    TO_ERROR,
    CLOSE_TO_ROOT
}
