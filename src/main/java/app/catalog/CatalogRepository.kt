package app.catalog

import app.api.ApiProvider
import com.zenrorio.database.dao.MelneNiaDao
import app.result.Result
import app.showcase.mapper.RecommendationFeedMapper
import app.showcase.mapper.SerialContentListMapper
import app.showcase.mapper.SingleItemMapper
import app.showcase.mapper.VodDataMapper
import app.showcase.mapper.VodItemMapper
import app.time.BaseRepository
import app.analytics5.BrandProvider
import app.vod.actions.VodItem as ActionVodItem
import com.zenrorio.vod.model.VodItems as ExtraInfo
import app.vod.metadata.VodItem
import com.zenrorio.common.serialization.Item
import java.util.concurrent.CancellationException

/**
 * Only fetchSerialContent goes through vodApiV3; every other request uses vodApiV2. Each call
 * takes its API from the provider's get() rather than holding one.
 */
class CatalogRepository(
    private val itemToAction: SingleItemMapper,
    private val itemToSerialContentData: VodDataMapper,
    private val arrayItemToBanner: RecommendationFeedMapper,
    private val arrayItemToSeasonWithEpisodes: SerialContentListMapper,
    private val arrayItemToVodItems: VodItemMapper,
    private val vodApiV3: ApiProvider,
    private val vodApiV2: ApiProvider,
    private val melneNiaEntity: MelneNiaDao,
    private val enabled: Boolean,
    private val brandProvider: BrandProvider
) : CatalogApi, BaseRepository() {

    override suspend fun fetchVodInfo(vodId: String): Result<VodItem> {
        // Cancellation is rethrown; any other failure of the request becomes an error result
        val response: Result<Item.ReceiveSingleItem<*>> = try {
            Result.Success(vodApiV2.get().loadSerialMetadata(vodId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
        // Mapping runs outside the try, so an exception thrown by a mapper reaches the caller
        // instead of becoming Result.Error.
        return when (response) {
            is Result.Success -> Result.Success(itemToSerialContentData(response.data))
            is Result.Error -> Result.Error(response.error)
        }
    }

    /**
     * No try here, so any exception from the DAO propagates rather than being wrapped in a Result.
     */
    override suspend fun fetchMelneNia(vodId: String): VodItem? {
        return melneNiaEntity.load(vodId)
    }

    override suspend fun fetchSerialContent(
        vodId: String,
        personId: String,
        productId: String
    ): Result<ActionVodItem> {
        // CancellationException is itself a Throwable, so its catch must stay before the Throwable
        // one or cancellation would be turned into an error result.
        val response: Result<Item.ReceiveSingleItem<*>> = try {
            // The brand is read at every call, and this request always sets isPreview to false.
            Result.Success(
                vodApiV3.get().loadActions(
                    personId,
                    vodId,
                    brand = brandProvider.getBrand(),
                    productId = productId,
                    isPreview = false
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(itemToAction(response.data))
            is Result.Error -> Result.Error(response.error)
        }
    }

    override suspend fun fetchVodItems(vodId: String): Result<List<VodItem>> {
        val response: Result<Item.ReceiveArrayItem<*>> = try {
            Result.Success(vodApiV2.get().loadSeasonsSerialMetadata(vodId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(arrayItemToSeasonWithEpisodes(response.data))
            is Result.Error -> Result.Error(response.error)
        }
    }

    override suspend fun fetchVodDetails(vodId: String): Result<VodItem> {
        val response: Result<Item.ReceiveSingleItem<*>> = try {
            Result.Success(vodApiV2.get().loadSerialMetadataWithStaff(vodId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(itemToSerialContentData(response.data))
            is Result.Error -> Result.Error(response.error)
        }
    }

    override suspend fun fetchVodDetailsOrNull(parentVodId: String): Result<VodItem.EpisodeImpl?> {
        val response: Result<Item.ReceiveSingleItem<*>> = try {
            Result.Success(vodApiV2.get().loadNextEpisode(parentVodId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
        // If the mapped item is not an EpisodeImpl, the result is a Success holding null, not an
        // Error.
        return when (response) {
            is Result.Success -> Result.Success(itemToSerialContentData(response.data) as? VodItem.EpisodeImpl)
            is Result.Error -> Result.Error(response.error)
        }
    }

    /**
     * The constructor's enabled flag is passed to loadRecommendations unchanged.
     */
    override suspend fun fetchSeasons(vodId: String): Result<ExtraInfo> {
        val response: Result<Item.ReceiveArrayItem<*>> = try {
            Result.Success(vodApiV2.get().loadRecommendations(vodId, enabled))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(arrayItemToVodItems(response.data))
            is Result.Error -> Result.Error(response.error)
        }
    }
}
