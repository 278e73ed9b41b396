/*
 * A choice between cancelling and changing that carries no extra data.
 */
package com.zenrorio.feature.services.model

enum class ZentaNixAction {
    CANCEL, CHANGE
}
