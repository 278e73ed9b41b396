/*
 * Converts serialized VOD responses into app models. mapVodMetadata reads one item's attributes
 * and relationships into a VodData and resolves its cast from the response's included list.
 * mapVodPage needs pagination metadata and wraps each VOD item of a page. mapStaff turns a staff
 * record into a PersonStaff, and mapStaffList uses it for the cast.
 */
package vod.mapping

import app.vod.items.VodItem
import app.vod.items.VodItemWrapper
import app.person.PersonStaff
import app.person.PersonStaffImpl
import app.vod2.VodData
import app.vod2.VodItemsImpl
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.vod.model.DTOStaff
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.attributes.AttrVodMetadataImpl

class VodDataMapper {

    companion object {

    }

    /**
     * Cast order follows relationItems. With no included list the cast is null rather than empty.
     * Ids with no matching DTOStaff are skipped.
     */
    private fun mapStaffList(
        impl: DTOVodDataImpl,
        included: List<SerialData>?
    ): List<PersonStaff>? {
        fun List<DTOStaff>.toPersonsList() = this.map { staffData -> staffData.mapStaff() }

        if (included == null) return null

        // Entries that are not DTOStaff all get the key null, and for duplicate ids the later
        // entry replaces the earlier one.
        return included
            .associateBy { (it as? DTOStaff)?.id }
            .let { map ->
                impl.relationItems?.mapNotNull { map[it] as? DTOStaff }
            }?.toPersonsList()
    }

    /**
     * This function is named like the type so that mapVodPage can pass ::VodItem as a
     * constructor-style reference.
     */
    private fun VodItem(dataItem: DTOVodItem): VodItem = VodItemWrapper(dataItem)

    private fun createVodMetadata(
        impl: AttrVodMetadataImpl,
        id: String?,
        showId: String?,
        personList: List<PersonStaff>?
    ): VodData =
        VodData(
            id = id,
            name = impl.filmName,
            trailerUrl = impl.trailerUrl,
            year = impl.year,
            recommendationsCount = impl.recommCount,
            recommendationsListTitle = impl.recommendationsListName,
            ageRating = impl.ageRating,
            posterUrl = impl.verticalPosterUrl,
            monetizationLabel = impl.monetizationLabel,
            showId = showId,
            cast = personList,
            type = impl.vodType
        )

    /**
     * The item must be a DTOVodDataImpl; any other SerialData fails the cast with an exception.
     */
    fun mapVodMetadata(item: SerialData, included: List<SerialData>?) =
        createVodMetadata(
            impl = (item as DTOVodDataImpl).attributes,
            id = item.id,
            showId = item.relationships.showId,
            personList = mapStaffList(impl = item, included = included)
        )


    fun mapVodPage(receiveArrayItem: Item.ReceiveArrayItem): VodItemsImpl {
        // A missing meta, or one that is not MetaPagination, rejects the whole page.
        val meta = receiveArrayItem.meta as? MetaPagination
            ?: throw IllegalArgumentException("META not received")

        return VodItemsImpl(
            included = receiveArrayItem.included,
            pagination = meta.pagination,
            list = receiveArrayItem.data.mapNotNull { (it as? DTOVodItem)?.let(::VodItem) }
        )
    }

    /**
     * surname comes from fullName (empty when null), and the id is the related post's id, not an
     * id of the staff record itself.
     */
    fun DTOStaff.mapStaff(): PersonStaff =
        PersonStaffImpl(
            name = this.attributes.name,
            surname = this.attributes.fullName.orEmpty(),
            birthday = this.attributes.birthday,
            posterUrl = this.attributes.posterUrl,
            id = this.relationships.post.data.id,
        )
}
