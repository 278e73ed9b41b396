/*
 * Loads serial metadata, seasons, episodes, available actions and recommendations from remote VOD
 * APIs, and turns each raw response into a domain model wrapped in a Result. Every method follows
 * the same two steps: one API call inside a try that turns failures into Result.Failure, then, on
 * success only, an injected mapper converts the payload. The class's own fields are all read-only,
 * and no method depends on another, so calls can come in any order.
 */
package app.catalog

import app.api.ApiProvider
import app.result.Result
import app.showcase.mapper.SerialContentListMapper
import app.showcase.mapper.SingleItemMapper
import app.showcase.mapper.VodDataMapper
import app.vod.feed.VodMapper
import com.zenrorio.common.GateWay as BaseRepository
import app.analytics5.BrandProvider
import com.zenrorio.vod.actions.model.VodActions as ActionVodItem
import com.zenrorio.serials.contentcard.model.season.Season
import app.vod.api.VodCollectionApi
import app.vod.api.VodMetadataApi
import tvod.TvodItem
import com.zenrorio.vod.model.VodItems as ExtraInfo
import app.vod.metadata.VodItem
import com.zenrorio.common.serialization.Item
import java.util.concurrent.CancellationException

/**
 * Only getSerials goes through vodApiV3; every other request uses vodApiV2. Each call
 * takes its API from the provider's get() rather than holding one.
 */
internal class CatalogRepository(
    private val itemToAction: SingleItemMapper,
    private val itemToSerialContentData: VodDataMapper,
    private val arrayItemToSeasonWithEpisodes: SerialContentListMapper,
    private val arrayItemToVodItems: VodMapper,
    private val vodApiV3: ApiProvider<VodCollectionApi>,
    private val vodApiV2: ApiProvider<VodMetadataApi>,
    private val enabled: Boolean,
    private val brandProvider: BrandProvider
) : SerialsGateway, BaseRepository() {

    /**
     * The same mapper, itemToSerialContentData, also serves fetchVodDetails and getEpisode, so
     * these three methods differ mainly in which endpoint they call.
     */
    override suspend fun getSerialById(id: String): Result<VodItem?> {
        // Cancellation is rethrown; any other failure of the request becomes an error result
        val response: Result<Item.ReceiveSingleItem<*>> = try {
            Result.Success(vodApiV2.get().loadSerialMetadata(id))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // Mapping runs outside the try, so an exception thrown by a mapper reaches the caller
        // instead of becoming Result.Failure.
        return when (response) {
            is Result.Success -> Result.Success(itemToSerialContentData(response.data))
            is Result.Failure -> response
        }
    }

    override suspend fun getSerials(
        dreId: String,
        metadataId: String,
        acceptableActions: String
    ): Result<ActionVodItem?> {
        // metadataId is passed to loadActions before dreId, which is the reverse of this method's
        // parameter order; both are Strings, so swapping them by mistake would still compile.
        val response: Result<Item.ReceiveSingleItem<*>> = try {
            // The brand is read at every call, and this request always sets includeLogs to false.
            Result.Success(
                vodApiV3.get().loadActions(
                    metadataId,
                    dreId,
                    platformAttr = brandProvider.getBrand(),
                    acceptableActions = acceptableActions,
                    includeLogs = false
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // The failure is returned unchanged under a different success type, which compiles only
        // because a Failure holds no success value.
        return when (response) {
            is Result.Success -> Result.Success(itemToAction(response.data))
            is Result.Failure -> response
        }
    }

    override suspend fun loadSeasons(seasonId: String): Result<List<Season>> {
        // This endpoint answers with an array item rather than a single item, so it needs the list
        // mapper.
        val response: Result<Item.ReceiveArrayItem<*>> = try {
            Result.Success(vodApiV2.get().loadSeasonsSerialMetadata(seasonId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // filterIsInstance drops any mapped element that is not a Season; for example, mapped
        // elements [Season, other, Season] give a two-item list, and if none are Seasons the
        // result is an empty Success, not a Failure.
        return when (response) {
            is Result.Success -> Result.Success(arrayItemToSeasonWithEpisodes(response.data).filterIsInstance<Season>())
            is Result.Failure -> response
        }
    }

    /**
     * This method is not an override, so callers holding only a SerialsGateway cannot reach it; it
     * differs from getSerialById only in calling the metadata endpoint that includes staff.
     */
    suspend fun fetchVodDetails(vodId: String): Result<VodItem?> {
        val response: Result<Item.ReceiveSingleItem<*>> = try {
            Result.Success(vodApiV2.get().loadSerialMetadataWithStaff(vodId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(itemToSerialContentData(response.data))
            is Result.Failure -> response
        }
    }

    override suspend fun getEpisode(metadataId: String): Result<TvodItem?> {
        val response: Result<Item.ReceiveSingleItem<*>> = try {
            Result.Success(vodApiV2.get().loadNextEpisode(metadataId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // The safe cast turns any mapped item that is not an EpisodeImpl into Success(null) rather
        // than a Failure, so callers must treat null as "no episode".
        return when (response) {
            is Result.Success -> Result.Success(itemToSerialContentData(response.data) as? VodItem.EpisodeImpl)
            is Result.Failure -> response
        }
    }

    override suspend fun getSerialDetails(vodId: String): Result<ExtraInfo?> {
        val response: Result<Item.ReceiveArrayItem<*>> = try {
            // The enabled flag is fixed at construction and goes unchanged into every
            // recommendations request; the array result becomes ExtraInfo through
            // arrayItemToVodItems.
            Result.Success(vodApiV2.get().loadRecommendations(vodId, enabled))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(arrayItemToVodItems(response.data))
            is Result.Failure -> response
        }
    }
}
