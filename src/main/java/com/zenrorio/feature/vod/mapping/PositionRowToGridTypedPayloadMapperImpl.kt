/*
 * Maps a row to a grid payload by its feed type. CATCH_UP and MOST_POPULAR rows both get a
 * catch-up payload with a page limit of 20. VOD_CONTINUE rows get an IP VOD payload covering three
 * VOD kinds. Any other type yields null. Every payload starts at offset 0 and carries the row's id
 * and name, with a null name becoming an empty string.
 */
package com.zenrorio.feature.vod.mapping

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodType

class PositionRowToGridTypedPayloadMapperImpl : PositionRowToGridTypedPayloadMapper {

    override operator fun invoke(positionRowImpl: PositionRowImpl.HomeRow): GridTypedPayload.Vod? {
        return when (positionRowImpl.feedType) {
            RecommendationRowType.CATCH_UP -> createCatchupItemsPayload(positionRowImpl)

            RecommendationRowType.VOD_CONTINUE -> createIpVodItemsPayload(positionRowImpl,
                VodType.MOVIE, VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON)

            // MOST_POPULAR uses the catch-up builder, so its payload differs from a CATCH_UP one
            // only in the row's id and name.
            RecommendationRowType.MOST_POPULAR -> createCatchupItemsPayload(positionRowImpl)
            else -> null
        }
    }

    /**
     * Unlike the catch-up builder, this sets no limit on PaginationImpl. The vodTypes keep their
     * vararg order in the resulting list.
     */
    private fun createIpVodItemsPayload(
        positionRowImpl: PositionRowImpl.HomeRow,
        vararg vodTypes: VodType,
    ): GridTypedPayload.Vod.IpVodItems = GridTypedPayload.Vod.IpVodItems(
        PaginationImpl(offset = 0),
        "IpVod",
        positionRowImpl.name.orEmpty(),
        positionRowImpl.id,
        vodTypes.toList())

    /**
     * The type string is the simple class name of RecommendationImpl.Film.Catchup, so renaming
     * that class changes the payload value.
     */
    private fun createCatchupItemsPayload(positionRowImpl: PositionRowImpl.HomeRow): GridTypedPayload.Vod.CatchupItems =
        GridTypedPayload.Vod.CatchupItems(
            PaginationImpl(limit = 20, offset = 0),
            RecommendationImpl.Film.Catchup::class.java.simpleName,
            positionRowImpl.name.orEmpty(),
            positionRowImpl.id)
}
