/*
 * Turns a home-screen row into a grid payload chosen by the row's feed type, returning null for
 * feed types that have no grid. VOD_CONTINUE rows become IpVod payloads limited to movies and both
 * serial kinds. MOST_POPULAR and CATCH_UP rows both become catchup payloads. Both builders take
 * the title from the row name (empty when null), the feed id from the row id, and the class name
 * from an item class's simple name.
 */
package vod.mapping

import com.zenrorio.showcase.model.PositionRowImpl as PositionRow
import com.zenrorio.showcase.recommendations.IpVod as IpVodItem
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodType

class RowPayloadMapper : PositionRowToGridTypedPayloadMapper {

    /**
     * Pages are 20 items, starting from a count of 0.
     */
    private fun buildCatchupPayload(row: PositionRow.HomeRow): GridTypedPayload.Vod.CatchupItems {
        val pagination = PaginationImpl(limit = 20, count = 0)
        // The class name is taken from the class at runtime, so renaming Catchup changes the
        // string sent in the payload.
        val type = RecommendationImpl.Film.Catchup::class.java.simpleName
        val name = row.name.orEmpty()
        val endpoint = row.id

        return GridTypedPayload.Vod.CatchupItems(
            pagination = pagination,
            className = type,
            title = name,
            feedId = endpoint
        )
    }

    private fun buildIpVodPayload(
        row: PositionRow.HomeRow,
        vararg additionalTypes: VodType
    ): GridTypedPayload.Vod.IpVodItems {
        // No limit is given here, so PaginationImpl's own default applies, unlike the catchup page
        // of 20.
        val pagination = PaginationImpl(count = 0)
        val type = IpVodItem::class.java.simpleName
        val name = row.name.orEmpty()
        val endpoint = row.id

        return GridTypedPayload.Vod.IpVodItems(
            pagination = pagination,
            className = type,
            title = name,
            feedId = endpoint,
            vodTypes = additionalTypes.toList()
        )
    }

    /**
     * MOST_POPULAR shares the catchup builder; any other feed type yields null, so callers must
     * handle rows with no payload.
     */
    override operator fun invoke(positionRowImpl: PositionRow.HomeRow): GridTypedPayload.Vod? = when (positionRowImpl.feedType) {
        RecommendationRowType.VOD_CONTINUE ->
            buildIpVodPayload(
                positionRowImpl,
                VodType.MOVIE,
                VodType.SERIAL_WITH_SEASON,
                VodType.SERIAL_WITHOUT_SEASON
            )

        RecommendationRowType.MOST_POPULAR,
        RecommendationRowType.CATCH_UP ->
            buildCatchupPayload(positionRowImpl)

        else -> null
    }
}
