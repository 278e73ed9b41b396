/*
 * Sealed wrappers marking a grid payload as a vertical, horizontal or square arrow-next VOD item.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.feature.grid.GridTypedPayload

sealed class VodArrowNextTyped {
    abstract val payload: GridTypedPayload

    data class VodVerticalArrow(
        override val payload: GridTypedPayload.Vod
    ) : VodArrowNextTyped()

    data class VodHorizontalArrow(
        override val payload: GridTypedPayload.Vod
    ) : VodArrowNextTyped()

    /**
     * Unlike the other two cases, it accepts any GridTypedPayload rather than only the Vod
     * subtype.
     */
    data class VodSquareArrow(
        override val payload: GridTypedPayload
    ) : VodArrowNextTyped()
}
