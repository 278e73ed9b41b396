/*
 * Converts a PositionRowImpl.HomeRow into a nullable GridTypedPayload.Vod.
 */
package com.zenrorio.feature.vod.mapping

import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.showcase.model.PositionRowImpl

fun interface PositionRowToGridTypedPayloadMapper {
    operator fun invoke(positionRowImpl: PositionRowImpl.HomeRow): GridTypedPayload.Vod?
}
