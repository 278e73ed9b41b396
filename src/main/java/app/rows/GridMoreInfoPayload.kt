/*
 * Sealed wrapper whose one variant exposes a MoreInfo payload through the abstract property.
 */
package app.rows

import com.zenrorio.feature.grid.GridTypedPayload

sealed class GridMoreInfoPayload {
    abstract val payload: GridTypedPayload.MoreInfo

    data class MoreinfoVerticalArrow(
        override val payload: GridTypedPayload.MoreInfo
    ) : GridMoreInfoPayload()
}
