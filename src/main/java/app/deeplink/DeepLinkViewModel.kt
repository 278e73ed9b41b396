package app.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionService
import app.categories.ChannelsProvider
import app.connectivity.OttSignalStatusHelper
import app.epg.CurrentFollowingSource
import app.epg.model.Channel2
import app.epg2.EpgRepository
import app.parentalcontrol.ParentalControlViewModel
import app.playback.putVodArguments
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.feature.vod.api.VodApiInteractor
import app.vod2.VodData
import app.config2.AppConfig
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedRequestParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.services.SubscriptionActivity
import com.zenrorio.vod.model.VodType
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.helpers.GridIntents
import state.ActionType
import timber.log.Timber
import java.util.concurrent.CancellationException

class DeepLinkViewModel(
    private val deepLinkParser: DeepLinkParser,
    private val vodApiInteractor: VodApiInteractor,
    private val tvApiInteractor: EpgRepository,
    private val channelsProvider: ChannelsProvider,
    private val epgProvider: CurrentFollowingSource,
    private val drmInteractor: SessionService,
    ottSignalStatusHelper: OttSignalStatusHelper,
) : ParentalControlViewModel(ottSignalStatusHelper) {

    /**
     * SingleLiveEvent delivers each navigation to one observer. Values are set with postValue
     * because most callers run on Dispatchers.IO, where setValue is not allowed.
     */
    private val navigationEvents: MutableLiveData<DeepLinkNavigation> = SingleLiveEvent<DeepLinkNavigation>()
    /**
     * An empty command is posted when a link resolves to no destination, or when the pending
     * parental-control action is cleared.
     */
    private val commandEvents: MutableLiveData<Unit> = SingleLiveEvent<Unit>()

    val navigationData: LiveData<DeepLinkNavigation> = navigationEvents
    val commandData: LiveData<Unit> = commandEvents

    private var channelDisposable: Disposable? = null
    private var parentalDisposable: Disposable? = null


    fun processIntent3(intent: Intent) {
        Timber.d("processIntent() called with: intent = $intent ")
        val deepLinkUri = intent.data

        Timber.d("processIntent: deep link uri = $deepLinkUri")
        // This is null when the intent carries no URI or the parser returns null, which lands in
        // the last branch.
        val deepLink = deepLinkUri?.let { deepLinkParser.parse(it) }

        when {
            deepLink == DeepLinkDestination.MainActivity -> {
                navigateToMainActivity()
            }

            deepLink == DeepLinkDestination.TvScreen -> {
                navigateToPagesOrMain(Pages.TV)
            }

            deepLink == DeepLinkDestination.MoviesScreen -> {
                navigateToPagesOrMain(Pages.VodShowcase)
            }

            deepLink == DeepLinkDestination.SeriesScreen -> {
                navigateToPagesOrMain(Pages.SerialsShowcase)
            }

            deepLink == DeepLinkDestination.CollectionsScreen -> {
                navigateToPagesOrMain(Pages.CollectionsShowcase)
            }

            deepLink == DeepLinkDestination.ProfileScreen -> {
                navigateToPagesOrMain(Pages.Settings(ActionType.OPEN_ACCOUNT_SCREEN))
            }

            deepLink == DeepLinkDestination.ServicesScreen -> {
                openSubscription()
            }

            deepLink is DeepLinkDestination.Channel2 -> {
                loadChannelDeepLink(deepLink)
            }

            deepLink is DeepLinkDestination.Collection2 -> {
                processCollectionDeepLink2(deepLink)
            }

            deepLink is DeepLinkDestination.Program -> {
                processProgramDeepLink2(deepLink)
            }

            deepLink is DeepLinkDestination.VodFilm -> {
                processVodFilmDeepLink2(deepLink)
            }

            deepLink is DeepLinkDestination.VodSeries -> {
                processSeriesDeepLink2(
                    deepLink.metadataId,
                    deepLink.seasonNumber,
                    VodType.SERIAL_WITH_SEASON
                )
            }

            deepLink is DeepLinkDestination.VodSeriesWithoutSeasons -> {
                // Seasonless series carry no season number, so null is passed and nothing is
                // preselected.
                processSeriesDeepLink2(deepLink.metadataId, null, VodType.SERIAL_WITHOUT_SEASON)
            }

            deepLink is DeepLinkDestination.Authorization -> {
                processAuthorizationDeepLink2(deepLink.exitRequired)
            }

            // A missing or unparsable link posts an empty command rather than a navigation.
            deepLink == null -> {
                Timber.d("processIntent: deepLinkUri $deepLinkUri is null or invalid")
                postEmptyCommand()
            }
        }
    }

    private fun processAuthorizationDeepLink2(isExitRequired: Boolean) {
        val isAuthorizedConst: Boolean = drmInteractor.isActive
        Timber.d(
            "processAuthorizationDeepLink() called with: isExitRequired = " +
                    "$isExitRequired isAuthorizedConst = $isAuthorizedConst"
        )
        // Only an authorized session without an exit request skips the auth screen. Every other
        // combination opens ActivityRalnoRa with both flags, so that screen can tell the cases
        // apart.
        if (isAuthorizedConst && !isExitRequired) {
            navigateToMainActivity()
        } else {
            navigationEvents.postValue(
                DeepLinkNavigation(
                    ActivityRalnoRa::class.java, ActivityRalnoRa.createArguments(
                        ActivityRalnoRaSteppedRequestParams.DeepLinkParams(
                            isExitRequired,
                            isAuthorizedConst
                        )
                    )
                )
            )
        }
    }

    private fun loadChannelDeepLink(deepLink: DeepLinkDestination.Channel2) {
        Timber.d("processChannelDeepLink() called with: deepLink = $deepLink")

        // The result is stored in channelDisposable so the player step and onCleared can reach it.
        channelDisposable = channelsProvider.channelsObservable.subscribe {

            val channel = channelsProvider.getChannel(deepLink.channelId)

            // An unknown channel id degrades to the TV page, or to the main screen when TV is
            // disabled.
            if (channel == null) {
                navigateToPagesOrMain(Pages.TV)
                return@A
            }

            parentChannelContent(channel)
        }
    }

    private fun postEmptyCommand() {
        commandEvents.postValue(Unit)
    }

    private fun navigateToMainActivity() {
        navigationEvents.postValue(DeepLinkNavigation(ActivityMain::class.java))
    }

    private fun navigateToPagesOrMain(pages: Pages) {
        // This when has no else, so a new Pages subtype must be given an AppConfig flag here.
        // Filters always opens.
        val shouldOpenPage: Boolean = when (pages) {
            is Pages.RecommendationShowcase -> AppConfig.isRecommendationShowcaseEnabled
            is Pages.TV -> AppConfig.isTvEnabled
            is Pages.VodShowcase -> AppConfig.isVodShowcaseEnabled
            is Pages.SerialsShowcase -> AppConfig.isSerialsShowcaseEnabled
            is Pages.Kids -> AppConfig.isKidsEnabled
            is Pages.CollectionsShowcase -> AppConfig.isCollectionsShowcaseEnabled
            is Pages.Search -> AppConfig.isSearchEnabled
            is Pages.Settings -> AppConfig.isSettingsEnabled
            is Pages.Filters -> true
        }

        if (shouldOpenPage) {
            navigationEvents.postValue(DeepLinkNavigation(ActivityMain::class.java, ActivityMain.createArguments(pages)))
        } else {
            // A disabled page never fails the link; the main screen opens instead.
            navigateToMainActivity()
        }
    }

    private fun parentChannelContent(channel: Channel2) {
        viewModelScope.launch(Dispatchers.IO) {
            // Yields null when the channel subscription is not set, as the mapped value
            val getCatchupChannelIsRestrict = fun(condition: Boolean): Unit? {
                Timber.d("processChannelDeepLink isRestrict: $condition")
                return if (!condition) {
                    processChannelDeepLink2(channel)
                    channelDisposable?.dispose()
                } else {
                    setPendingAction {
                        processChannelDeepLink2(channel)
                        channelDisposable?.dispose()
                    }
                    // isFromDeeplink marks this request as coming from a link. showId is null when
                    // epgProvider has no details for the channel.
                    contentRestrictionData.postValue(
                        ParentalControlContentData(
                            ratingRestrictions = null,
                            contentId = channel.contentId,
                            showId = epgProvider.getChannelDetails(channel.id)?.showId,
                            isFromDeeplink = true
                        )
                    )
                    Unit
                }
            }

            kotlin.runCatching {
                // Any earlier check in parentalDisposable has dispose() called on it before the field is
                // replaced.
                parentalDisposable?.dispose()
                parentalDisposable = ParentalControlCheckHelper.instance
                    .isChannelRestricted(channel)
                    .doOnSuccess(getCatchupChannelIsRestrict)
                    .subscribe()
            }.onFailure {
                // Cancellation must keep propagating
                if (it is CancellationException) throw it
                // A failed restriction check never opens the player; it falls back to the TV page
                // instead.
                Timber.d("Parental control check error: ${it.message}")
                navigateToPagesOrMain(Pages.TV)
            }
        }
    }

    /**
     * Both callers pass a resolved channel, so the null path here only repeats the TV fallback.
     */
    private fun processChannelDeepLink2(channel: Channel2?) {
        if (channel == null) {
            navigateToPagesOrMain(Pages.TV)
            return
        }
        Timber.d("processChannelDeepLink: found channel $channel. Navigate to player")
        val args = ActivityPlayerPayload.ActivityPlayerPayloadTV(
            vodData = null,
            channel = channel,
            category = channelsProvider.getCategoryItem(channel),
            tvMoreInfo = null,
        )
        val arguments = ActivityPlayer.createArguments(args)
        navigationEvents.postValue(DeepLinkNavigation(ActivityPlayer::class.java, arguments))
    }

    private fun processCollectionDeepLink2(deepLink: DeepLinkDestination.Collection2) {
        Timber.d("processCollectionDeepLink() called with: deepLink = $deepLink")
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // Any failure while loading the collection, not only a missing id, sends the user
                // to the main screen.
                vodApiInteractor.getCollection(deepLink.collectionId)
            }.onSuccess { collection ->
                Timber.d(
                    "processCollectionDeepLink: successfully received collection $collection from MDS"
                )
                navigationEvents.postValue(
                    DeepLinkNavigation(
                        GridActivityTyped::class.java,
                        GridIntents.createGridBundle(collection)
                    )
                )
            }.onFailure {
                // On the JVM, coroutine cancellation is this exception type. Rethrowing it lets a
                // cleared scope stop instead of navigating.
                if (it is CancellationException) throw it
                navigateToMainActivity()
            }
        }
    }

    private fun processProgramDeepLink2(deepLink: DeepLinkDestination.Program) {
        Timber.d("processProgramDeepLink() called with: deepLink = $deepLink")

        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // A program link needs two lookups: the scheduled item, then its channel from
                // channelsProvider. If either fails, the main screen opens.
                tvApiInteractor.getScheduledItem(deepLink.programId)
            }.onSuccess { epgEvent ->
                channelDisposable = channelsProvider.channelsObservable.subscribe {
                    val channel = channelsProvider.getChannel(epgEvent.channelId)
                    if (channel == null) {
                        Timber.d(
                            "processProgramDeepLink: failed to get channel for epgEvent " +
                                    "$epgEvent. Navigate to default activity"
                        )
                        navigateToMainActivity()
                    } else {
                        Timber.d(
                            "processProgramDeepLink(): received epgEvent = $epgEvent from MDS" +
                                    " for channel = $channel from ChannelProvider"
                        )
                        openMoreInfo(
                            args = putVodArguments(
                                bundle = Bundle(),
                                type = com.zenrorio.tools.helpers.constant.VodType.EPG_EVENT,
                                obj = MoreInfoProgressTvProgramObjectImpl(PlayerEpgEvent(epgEvent))
                            )
                        )
                    }
                    // dispose() is called after either branch, so the program link does not react to
                    // later channel updates.
                    channelDisposable?.dispose()
                }
            }.onFailure {
                if (it is CancellationException) throw it
                navigateToMainActivity()
            }
        }
    }

    private fun processVodFilmDeepLink2(deepLink: DeepLinkDestination.VodFilm) {
        Timber.d("processVodFilmDeepLink() called with: deepLink = $deepLink")
        processVodDeepLink2(
            metadataId = deepLink.metadataId,
            type = VodType.MOVIE,
            pages = Pages.VodShowcase,
            onLoaded = { metadata ->
                Timber.d("processVodFilmDeepLink: successfully received metadata form MDS $metadata.")
                val payload = MoreInfoPayload.Movie(
                    vodMetadataId = metadata.id,
                    vodName = metadata.name,
                    verticalPosterUrl = metadata.verticalPosterUrl,
                )
                openMoreInfo(ActivityMoreInfo.createArguments(payload))
            },
        )
    }

    private fun processSeriesDeepLink2(
        metadataId: String, seasonNumber: Int?, type: VodType
    ) {
        Timber.d(
            "processSeriesDeepLink() called with: metadataId = " +
                    "$metadataId, seasonNumber = $seasonNumber, expectedType = $type"
        )
        // Seasonless series fall back to the movie showcase. Series with seasons fall back to the
        // series showcase.
        val isWithoutSeason = type == VodType.SERIAL_WITHOUT_SEASON
        processVodDeepLink2(
            metadataId = metadataId,
            type = type,
            pages = if (isWithoutSeason) Pages.VodShowcase else Pages.SerialsShowcase,
            onLoaded = { metadata ->
                Timber.d("processVodFilmDeepLink: successfully received metadata form MDS $metadata.")
                val payload = MoreInfoPayload.Serial(
                    vodMetadataId = metadata.id,
                    vodName = metadata.name,
                    verticalPosterUrl = metadata.verticalPosterUrl,
                    seasonNumberToSelect = seasonNumber,
                    isWithoutSeason = isWithoutSeason
                )
                openMoreInfo(ActivityMoreInfo.createArguments(payload))
            },
        )
    }

    private fun processVodDeepLink2(
        metadataId: String,
        type: VodType,
        pages: Pages,
        onLoaded: (VodData) -> Unit,
    ) {
        Timber.d("processVodDeepLink() called with: metadataId = $metadataId")
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                vodApiInteractor.getVodData(metadataId)
            }.onSuccess { metadata ->
                if (metadata.vodType != type) {
                    Timber.d(
                        "Expected VOD metadata of type $type but received ${metadata.vodType}"
                    )
                    navigateToPagesOrMain(pages)
                } else {
                    onLoaded(metadata)
                }
            }.onFailure {
                if (it is CancellationException) throw it
                // Load errors and type mismatches both fall back to the same showcase page.
                navigateToPagesOrMain(pages)
            }
        }
    }

    private fun openSubscription() {
        navigationEvents.postValue(DeepLinkNavigation(SubscriptionActivity::class.java))
    }

    private fun openMoreInfo(args: Bundle?) {
        navigationEvents.postValue(DeepLinkNavigation(ActivityMoreInfo::class.java, args))
    }

    override fun onCleared() {
        super.onCleared()
        // dispose() is only called on a held value whose isDisposed is false.
        if (channelDisposable?.isDisposed == false) channelDisposable?.dispose()
        if (parentalDisposable?.isDisposed == false) parentalDisposable?.dispose()
    }

    override fun clearPendingAction() {
        super.clearPendingAction()
        // Clearing the pending action also posts an empty command, so the observer is notified
        // when the deferred channel navigation will not happen.
        postEmptyCommand()
    }

    companion object
}
