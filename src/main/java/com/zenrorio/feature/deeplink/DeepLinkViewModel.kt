/*
 * Turns the data URI of an incoming Intent into one navigation target for the hosting screen to
 * observe. processIntent parses the URI through DeepLinkParser and branches. Screen-only links
 * post an ActivityMain page at once. Channel, collection, program and VOD links first load data
 * from ChannelsProvider or the API interactors, then post either a target or a fallback page.
 * Every result goes through one SingleLiveEvent with postValue, because it is posted from IO
 * coroutines and Rx callbacks. Channel and program links share a single Rx subscription field, so
 * a newer link drops an older pending wait, and onCleared disposes whatever is still open.
 */
package com.zenrorio.feature.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.collections.Collection
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.navigation.getGridIntentBundle
import com.zenrorio.tv.categories.type.CategoryType
import app.epg.model.Channel2
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.model.VodType
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class DeepLinkViewModel(
    private val deepLinkParser: DeepLinkParser,
    private val vodApiInteractor: VodApiInteractor,
    private val tvApiInteractor: TvApiInteractor,
    private val channelsProvider: ChannelsProvider,
    private val logger: Logger,
) : ViewModel() {

    companion object {
        private const val TAG = "DeepLinkViewModel"
    }
    /**
     * Only this ViewModel can write the target; observers get the read-only navigateToActivity
     * view. Every write uses postValue because callers run on Dispatchers.IO or on the channels
     * observable's emitting thread.
     */
    private val navigateToActivityMutable: MutableLiveData<DeepLinkNavigation> = SingleLiveEvent()
    val navigateToActivity: LiveData<DeepLinkNavigation> = navigateToActivityMutable

    /**
     * Holds at most one pending wait for the channel list, shared by channel and program links;
     * each of them disposes the previous one before subscribing.
     */
    private var channelUpdateDisposable: Disposable? = null

    /**
     * Makes two passes over the categories so that a TV category wins. For example, if the channel
     * sits first in a category of another type and later in a TV category, the TV category's id is
     * returned with CategoryType.TV. Only when no TV category holds it does the first category of
     * any type match. A category with a null channel list never matches, and null means the
     * channel is in no category.
     */
    private fun findCategoryItemForChannel(channel: Channel) : CategoryItem? {
        channelsProvider.getCategories().firstOrNull {
            it.categoryType == CategoryType.TV && it.channels?.contains(channel) == true
        }?.let {
            logger.d(TAG, "findCategoryItemForChannel: found channel $channel in TV category")
            return CategoryItem(it.id, CategoryType.TV)
        }
        channelsProvider.getCategories().firstOrNull {
            it.channels?.contains(channel) == true
        }?.let {
            logger.d(TAG, "findCategoryItemForChannel: found channel $channel in $it")
            return CategoryItem(it.id, it.categoryType)
        }
        logger.d(TAG, "findCategoryItemForChannel: failed to find $channel in any category")
        return null
    }

    /**
     * Fallback target: ActivityMain with no bundle, so no page is chosen.
     */
    private fun navigateToDefaultActivity() {
        navigateToActivityMutable.postValue(DeepLinkNavigation(ActivityMain::class.java))
    }

    private fun navigateToMainActivityPage(page: Pages) {
        navigateToActivityMutable.postValue(
            DeepLinkNavigation(
                ActivityMain::class.java,
                ActivityMain.toBundle(page)
            )
        )
    }

    private fun navigateToMoreInfoActivity(bundle: Bundle) {
        navigateToActivityMutable.postValue(
            DeepLinkNavigation(ActivityMoreInfo::class.java, bundle)
        )
    }

    /**
     * Waits for the channel list before resolving the link, since the channel may not be loaded
     * yet. Each emission looks the channel up by channelId. On a match it builds a TV player
     * payload, and the Channel2 cast yields null for any other Channel subtype. On a miss it posts
     * the TV page but keeps listening, so a later emission repeats the lookup.
     */
    private fun processChannelDeepLink(deepLink: DeepLink.DeepLinkChannel){
        logger.d(TAG, "processChannelDeepLink() called with: deepLink = $deepLink")
        // Drops any earlier channel or program wait so only the newest link can navigate.
        channelUpdateDisposable?.dispose()
        channelUpdateDisposable = channelsProvider.getChannelsChangedObservable().subscribe {
            logger.d(TAG, "processChannelDeepLink: channelsChangedObservable.doOnNext")
            val foundChannel = channelsProvider.getChannelByMdsId(deepLink.channelId)
            if (foundChannel != null) {
                logger.d(TAG, "processChannelDeepLink: found channel $foundChannel. Navigate to player")
                val payload = ActivityPlayerPayload.ActivityPlayerPayloadTV(
                    null,
                    foundChannel as? Channel2,
                    findCategoryItemForChannel(foundChannel),
                    null
                )
                navigateToActivityMutable.postValue(
                    DeepLinkNavigation(ActivityPlayer::class.java, ActivityPlayer.toBundle(payload))
                )
            } else {
                logger.e(TAG, "processChannelDeepLink: failed to find channel in channel list")
                navigateToMainActivityPage(Pages.TV)
                // The subscription is kept when the channel is not found
                return@subscribe
            }
            // Reached only after a match, so the first emission that finds the channel ends the
            // subscription and later list changes post nothing.
            channelUpdateDisposable?.dispose()
        }
    }

    /**
     * Fetches the collection on Dispatchers.IO and opens the grid screen with its bundle; any
     * failure falls back to the default ActivityMain.
     */
    private fun processCollectionDeepLink(deepLink: DeepLink.DeepLinkCollection){
        logger.d(TAG, "processCollectionDeepLink() called with: deepLink = $deepLink")
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown, every other error becomes a failure result
            val collectionResult: CoroutineResult<Collection> = try {
                CoroutineResult.Success(vodApiInteractor.getCollectionById(deepLink.collectionId))
            } catch (e: CancellationException) {
                // kotlinx coroutine cancellation is this same java.util.concurrent type on the
                // JVM. Rethrowing it lets viewModelScope stop the work when the ViewModel is
                // cleared, instead of treating that as a failure and navigating.
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            if (collectionResult is CoroutineResult.Success) {
                val collection = collectionResult.value
                logger.d(TAG, "processCollectionDeepLink: successfully received collection $collection from MDS")
                navigateToActivityMutable.postValue(
                    DeepLinkNavigation(GridActivityTyped::class.java, collection.getGridIntentBundle())
                )
            }
            // Logs the failure and falls back; when the result is Failure, this is what posts a
            // target.
            collectionResult.exceptionOrNull()?.let {
                logger.e(TAG, "processCollectionDeepLink: failed to get collection", it)
                navigateToDefaultActivity()
            }
        }
    }

    /**
     * Two steps: first the EPG event is fetched by programId, then the channel list is awaited to
     * confirm the event's channelID is known. The channel is only checked for existence and is not
     * passed on. The More Info screen gets just the wrapped event, tagged EPG_EVENT.
     */
    private fun processProgramDeepLink(deepLink: DeepLink.DeepLinkProgram){
        logger.d(TAG, "processProgramDeepLink() called with: deepLink = $deepLink")
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown, every other error becomes a failure result
            val epgEventResult: CoroutineResult<EpgEvent> = try {
                CoroutineResult.Success(tvApiInteractor.getProgramById(deepLink.programId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            if (epgEventResult is CoroutineResult.Success) {
                val epg = epgEventResult.value
                channelUpdateDisposable?.dispose()
                // Subscribes from inside the IO coroutine; the callback runs on whatever thread
                // the observable emits on, not in the coroutine.
                channelUpdateDisposable = channelsProvider.getChannelsChangedObservable().subscribe {
                    logger.d(TAG, "Program and channel list received")
                    val foundChannel = channelsProvider.getChannelByMdsId(epg.channelID)
                    if (foundChannel != null) {
                        logger.d(TAG, "processProgramDeepLink(): received epgEvent = $epg from MDS for channel = $foundChannel from ChannelProvider")
                        val payload = MoreInfoProgressTvProgramObjectImpl(PlayerEpgEvent(epg))
                        navigateToMoreInfoActivity(
                            Bundle().toMoreInfoBundle(
                                com.zenrorio.tools.helpers.constant.VodType.EPG_EVENT,
                                payload
                            )
                        )
                    } else {
                        logger.e(TAG, "processProgramDeepLink: failed to get channel for epgEvent $epg. Navigate to default activity")
                        navigateToDefaultActivity()
                    }
                    // Runs after both the found and not-found outcomes, so only the first emission
                    // after the fetch posts a target.
                    channelUpdateDisposable?.dispose()
                }
            }
            // A failed program fetch never subscribes to the channel list and goes straight to the
            // default screen.
            epgEventResult.exceptionOrNull()?.let {
                logger.e(TAG, "processProgramDeepLink: failed to get epgEvent. Navigate to default activity", it)
                navigateToDefaultActivity()
            }
        }
    }

    /**
     * Shared fetch-and-check for VOD links. doOnSuccess runs only when the fetched vodType equals
     * expectedType, while a type mismatch and a fetch error both post failurePage. doOnSuccess
     * runs on Dispatchers.IO, so it must post its target rather than set it.
     */
    private fun processVodDeepLink(
        metadataId: String,
        doOnSuccess: (VodData) -> Unit,
        expectedType: VodType,
        failurePage: Pages
    ){
        logger.d(TAG, "processVodDeepLink() called with: metadataId = $metadataId")
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown, every other error becomes a failure result
            val vodDataResult: CoroutineResult<VodData> = try {
                CoroutineResult.Success(vodApiInteractor.getItemMetadata(metadataId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            if (vodDataResult is CoroutineResult.Success) {
                val vod = vodDataResult.value
                // Example: a film link whose metadata comes back as SERIAL_WITH_SEASON fails the
                // MOVIE check and opens the VodShowcase page instead of More Info.
                if (vod.vodType != expectedType) {
                    logger.e(TAG, "Expected VOD metadata of type $expectedType but received ${vod.vodType}")
                    navigateToMainActivityPage(failurePage)
                } else {
                    doOnSuccess(vod)
                }
            }
            vodDataResult.exceptionOrNull()?.let {
                logger.e(TAG, "processVodDeepLink: failed to get metadata from MDS", it)
                navigateToMainActivityPage(failurePage)
            }
        }
    }

    private fun processVodFilmDeepLink(deepLink: DeepLink.DeepLinkVodFilm){
        logger.d(TAG, "processVodFilmDeepLink() called with: deepLink = $deepLink")
        processVodDeepLink(
            metadataId = deepLink.metadataId,
            doOnSuccess = { vod ->
                logger.d(TAG, "processVodFilmDeepLink: successfully received metadata form MDS $vod.")
                navigateToMoreInfoActivity(
                    ActivityMoreInfo.newBundle(
                        MoreInfoPayload.Movie(
                            metadataId = vod.id,
                            name = vod.name,
                            verticalPosterUrl = vod.verticalPosterUrl
                        )
                    )
                )
            },
            failurePage = Pages.VodShowcase,
            expectedType = VodType.MOVIE
        )
    }

    /**
     * expectedType drives both the fallback page and the withoutSeasons flag.
     * SERIAL_WITHOUT_SEASON gives VodShowcase and true. SERIAL_WITH_SEASON gives SerialsShowcase
     * and false, and any other type is treated the same way.
     */
    private fun processSeriesDeepLink(
        metadataId: String,
        seasonNumber: Int?,
        expectedType: VodType
    ){
        logger.d(TAG, "processSeriesDeepLink() called with: metadataId = $metadataId, seasonNumber = $seasonNumber, expectedType = $expectedType")
        val withoutSeason = expectedType == VodType.SERIAL_WITHOUT_SEASON
        val failurePage = if (withoutSeason){
            Pages.VodShowcase
        } else {
            Pages.SerialsShowcase
        }
        processVodDeepLink(
            metadataId = metadataId,
            doOnSuccess = { vod ->
                logger.d(TAG, "processVodFilmDeepLink: successfully received metadata form MDS $vod.")
                navigateToMoreInfoActivity(
                    ActivityMoreInfo.newBundle(
                        MoreInfoPayload.Serial(
                            metadataId = vod.id,
                            name = vod.name,
                            verticalPosterUrl = vod.verticalPosterUrl,
                            seasonNumber = seasonNumber,
                            withoutSeasons = withoutSeason
                        )
                    )
                )
            },
            failurePage = failurePage,
            expectedType = expectedType
        )
    }

    /**
     * Disposes a channel wait that never completed, for example a channel link whose channel was
     * never found; coroutines in viewModelScope are cancelled by the ViewModel itself.
     */
    override fun onCleared() {
        super.onCleared()
        if (channelUpdateDisposable != null && !channelUpdateDisposable!!.isDisposed) {
            channelUpdateDisposable!!.dispose()
        }
    }

    /**
     * Entry point for the hosting screen. A missing URI, or one the parser maps to null, leads to
     * the default ActivityMain. The when has no else branch, so a parsed DeepLink of a kind not
     * listed here posts nothing.
     */
    fun processIntent(intent: Intent){
        logger.d(TAG, "processIntent() called with: intent = $intent ")
        val deepLinkUri = intent.data
        logger.d(TAG, "processIntent: deep link uri = $deepLinkUri")
        val deepLink = deepLinkUri?.let {
            deepLinkParser.parseToDeepLinkInfo(it)
        }
        when {
            // Screen links are matched by equality, so each is a single value; null fails all
            // these checks and the is-checks below and reaches the last branch.
            deepLink == DeepLink.DeepLinkTVScreen -> navigateToMainActivityPage(Pages.TV)
            deepLink == DeepLink.DeepLinkMoviesScreen -> navigateToMainActivityPage(Pages.VodShowcase)
            deepLink == DeepLink.DeepLinkSeriesScreen -> navigateToMainActivityPage(Pages.SerialsShowcase)
            deepLink == DeepLink.DeepLinkCollectionsScreen -> navigateToMainActivityPage(Pages.CollectionsShowcase)
            deepLink is DeepLink.DeepLinkChannel -> processChannelDeepLink(deepLink)
            deepLink is DeepLink.DeepLinkCollection -> processCollectionDeepLink(deepLink)
            deepLink is DeepLink.DeepLinkProgram -> processProgramDeepLink(deepLink)
            deepLink is DeepLink.DeepLinkVodFilm -> processVodFilmDeepLink(deepLink)
            // The season number comes from the link as is and may be null.
            deepLink is DeepLink.DeepLinkVodSeries -> processSeriesDeepLink(
                metadataId = deepLink.metadataId,
                seasonNumber = deepLink.seasonNumber,
                expectedType = VodType.SERIAL_WITH_SEASON
            )
            // Links without seasons never carry a season number, so null is passed explicitly.
            deepLink is DeepLink.DeepLinkVodSeriesWithoutSeasons -> processSeriesDeepLink(
                metadataId = deepLink.metadataId,
                seasonNumber = null,
                expectedType = VodType.SERIAL_WITHOUT_SEASON
            )
            deepLink == null -> {
                logger.d(TAG, "processIntent: deepLinkUri $deepLinkUri is null or invalid. Navigate to default ActivityMain")
                navigateToDefaultActivity()
            }
        }
    }
}
