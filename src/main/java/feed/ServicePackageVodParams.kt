/*
 * Holds the request for a service package item load, made of a service id, grid pagination and an
 * item type.
 */
package feed

import com.zenrorio.vod.model.GridPagination as Pagination
import app.time.ContentRepository
import com.zenrorio.service.model.ItemType
import com.zenrorio.vod.model.VodType

data class ServicePackageVodParams(
    val serviceId: String,
    val pagination: Pagination,
    val itemType: ItemType,
    val vodType: List<VodType> = listOf(
        VodType.MOVIE,
        VodType.SERIAL_WITH_SEASON,
        VodType.SERIAL_WITHOUT_SEASON,
        VodType.SEASON
    )
) : ContentRepository.Request {
    override fun toString(): String =
        "Params(serviceId=$serviceId, pagination=$pagination, itemType=$itemType, vodType=$vodType)"
}
