/*
 * Sealed wrapper for a more-info grid payload, whose only subtype is the vertical-arrow case.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.feature.grid.GridTypedPayload

sealed class MoreinfoArrowNextTyped {
    abstract val payload: GridTypedPayload.MoreInfo

    data class MoreinfoVerticalArrow(override val payload: GridTypedPayload.MoreInfo) :
        MoreinfoArrowNextTyped()
}
