/*
 * Reads VOD collections, item metadata and collection items from two API providers and maps the
 * answers to app models. Each method casts a provider's `api` to the interface it needs, so a
 * provider exposing another type fails with `ClassCastException`. `getCollection` uses the V3
 * provider. `getVodData` and `getCollectionItems` use the V2 provider and turn DTOs into models
 * through `vodMapper`. Missing or unmappable data is reported by throwing, never by returning
 * null.
 */
package app.vod

import app.api.ApiProvider
import app.listitem.Selectable
import com.zenrorio.common.TimezoneInteractor as Timezone
import app.vod.api.VodCollectionApi
import app.vod.api.VodMetadataApi
import app.vod2.VodData
import app.vod2.VodItemsImpl
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.model.DTOCollection
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.attributes.AttrCollection
import vod.RecommendationCollectionMapper
import vod.VodCollectionItemMapper
import vod.mapping.VodDataMapper

class VodRepositoryImpl(
    private val vodApiV2: ApiProvider,
    private val vodApiV3: ApiProvider,
    private val vodMapper: VodDataMapper,
    private val toVodCollection: RecommendationCollectionMapper,
    private val toVodCollectionContentItem: VodCollectionItemMapper,
    private val timezone: Timezone
) : VodRepository {

    companion object {}
    override suspend fun getCollection(id: String): CollectionInfo {
        // A `CollectionInfo` is returned only when both `data` and its `attributes` are present.
        // Otherwise execution falls through to the throw below.
        val item = (vodApiV3.api as VodCollectionApi).getCollectionById(id)
        val collection = item.data
        collection?.let { dto ->
            dto.attributes?.let { attr ->
                return CollectionInfo(attr, dto)
            }
        }
        throw IllegalArgumentException("Received collection is null")
    }


    override suspend fun getVodData(id: String): VodData {
        val response = (vodApiV2.api as VodMetadataApi).getItemVodMetadata(id)
        // An unsuccessful response throws `IllegalArgumentException`.
        return if (response.isSuccess) {
            val vodData: VodData? =
                response.body?.let { sample ->
                    vodMapper.map<DTOVodDataImpl, SerialData>(sample)
                }
            // A successful response with a null body, or one the mapper maps to null, throws here
            // instead of returning null.
            vodData as VodData
        }    else {
            throw IllegalArgumentException("")
        }

    }

    override suspend fun getCollectionItems(id: String): VodItemsImpl {
        val sample = (vodApiV2.api as VodMetadataApi).loadRecommendations(id, true)
        return mapCollection(sample)
    }

    /**
     * A null result from the mapper is rethrown as `NotMappedException`, wrapping an
     * `IllegalArgumentException`.
     */
    private fun mapCollection(itemReceive: Item.ReceiveArrayItem<DTOVodItem>): VodItemsImpl {
        return vodMapper.map<DTOVodItem, VodItemsImpl>(itemReceive)
            ?: throw AppException.NotMappedException(IllegalArgumentException("collection is empty"))
    }

    /**
     * Exposes the collection under `Selectable`: the name comes from the attributes and the label
     * from the collection's id. `position` starts as null and stays writable.
     */
    class CollectionInfo(attr: AttrCollection,collection: DTOCollection) : Selectable {
        override val name: String = attr.name
        override val label: String = collection.id
        override var position: Int? = null
    }
}
