/*
 * Turns the URI of an incoming Intent into one navigation event for the hosting screen.
 * processIntent parses the URI and picks a handler. Fixed screens are posted at once. Channel,
 * program, collection and VOD links first load data, either in coroutines on Dispatchers.IO or
 * through Rx subscriptions to channel updates, and then post a DeepLinkNavigation naming the
 * target activity and its extras. Failures and type mismatches fall back to ActivityMain, or to a
 * page of it when the matching AppConfig flag allows. Channel links also pass the parental control
 * check inherited from ParentalControlViewModel, and the two Disposable fields track the live Rx
 * subscriptions so they can be replaced and disposed in onCleared.
 */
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
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.util.AppConfig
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
import com.zenrorio.tools.helpers.navigation.getGridIntentBundle
import state.ActionType
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * drmInteractor is only read for isActive, as the authorization state. tvApiInteractor loads
 * single programs, and epgProvider is only used to find a channel's current event for the parental
 * control request.
 */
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
     * Both event streams are backed by SingleLiveEvent and exposed read-only below. Handlers post
     * with postValue, because most of them run on IO threads or in Rx callbacks.
     */
    private val navigationEvents: MutableLiveData<DeepLinkNavigation> = SingleLiveEvent<DeepLinkNavigation>()
    /**
     * Carries no data. It is posted when the link resolves to nothing and when a pending parental
     * action is cleared.
     */
    private val commandEvents: MutableLiveData<Unit> = SingleLiveEvent<Unit>()

    val navigationData: LiveData<DeepLinkNavigation> = navigationEvents
    val commandData: LiveData<Unit> = commandEvents

    /**
     * Shared by the channel and program flows. Starting either flow disposes whatever subscription
     * the other one left here, so only the latest channel-update listener stays active.
     */
    private var channelDisposable: Disposable? = null
    /**
     * Holds the subscription of the running parental check for a channel, replaced on each new
     * check.
     */
    private var parentalDisposable: Disposable? = null


    /**
     * Object destinations are matched with ==, and destinations that carry ids are matched with
     * is. Each branch ends in one posted navigation or command, either directly or once its
     * asynchronous load finishes.
     */
    fun processIntent(intent: Intent) {
        Timber.d("processIntent() called with: intent = $intent ")
        val deepLinkUri = intent.data

        Timber.d("processIntent: deep link uri = $deepLinkUri")
        // The parser only runs for a non-null URI. An intent without data therefore reaches the
        // null branch below and posts an empty command.
        val deepLink = deepLinkUri?.let { deepLinkParser.parse(it) }

        when {
            deepLink == DeepLinkDestination.DeepLinkMainActivity -> {
                navigateToMainActivity()
            }

            deepLink == DeepLinkDestination.DeepLinkTVScreen -> {
                navigateToPagesOrMain(Pages.TV)
            }

            deepLink == DeepLinkDestination.DeepLinkMoviesScreen -> {
                navigateToPagesOrMain(Pages.VodShowcase)
            }

            deepLink == DeepLinkDestination.DeepLinkSeriesScreen -> {
                navigateToPagesOrMain(Pages.SerialsShowcase)
            }

            deepLink == DeepLinkDestination.DeepLinkCollectionsScreen -> {
                navigateToPagesOrMain(Pages.CollectionsShowcase)
            }

            deepLink == DeepLinkDestination.DeepLinkProfileScreen -> {
                navigateToPagesOrMain(Pages.Settings(ActionType.OPEN_ACCOUNT_SCREEN))
            }

            deepLink == DeepLinkDestination.DeepLinkServicesScreen -> {
                openSubscription()
            }

            deepLink is DeepLinkDestination.DeepLinkChannel -> {
                loadChannelDeepLink(deepLink)
            }

            deepLink is DeepLinkDestination.DeepLinkCollection -> {
                processCollectionDeepLink(deepLink)
            }

            deepLink is DeepLinkDestination.DeepLinkProgram -> {
                processProgramDeepLink(deepLink)
            }

            deepLink is DeepLinkDestination.DeepLinkVodFilm -> {
                processVodFilmDeepLink(deepLink)
            }

            // Series with seasons keep the season number from the link, and the seasonless variant
            // below passes null.
            deepLink is DeepLinkDestination.DeepLinkVodSeries -> {
                processSeriesDeepLink(
                    deepLink.metadataId,
                    deepLink.seasonNumber,
                    VodType.SERIAL_WITH_SEASON
                )
            }

            deepLink is DeepLinkDestination.DeepLinkVodSeriesWithoutSeasons -> {
                processSeriesDeepLink(deepLink.metadataId, null, VodType.SERIAL_WITHOUT_SEASON)
            }

            deepLink is DeepLinkDestination.DeepLinkAuthorization -> {
                processAuthorizationDeepLink(deepLink.exitRequired)
            }

            deepLink == null -> {
                Timber.d("processIntent: deepLinkUri $deepLinkUri is null or invalid")
                postEmptyCommand()
            }
        }
    }

    private fun processAuthorizationDeepLink(isExitRequired: Boolean) {
        // Read once, so the branch test and the flags handed to ActivityRalnoRa always agree.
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
                    ActivityRalnoRa::class.java, ActivityRalnoRa.createExtras(
                        ActivityRalnoRaSteppedRequestParams.DeepLinkParams(
                            isExitRequired,
                            isAuthorizedConst
                        )
                    )
                )
            )
        }
    }

    /**
     * Waits on channel updates instead of looking the channel up once. Each emission retries
     * findChannelById. A found channel goes through the parental check, and a missing one falls
     * back to the TV page.
     */
    private fun loadChannelDeepLink(deepLink: DeepLinkDestination.DeepLinkChannel) {
        Timber.d("processChannelDeepLink() called with: deepLink = $deepLink")

        // Drops any earlier channel or program subscription so that two links cannot both
        // navigate.
        channelDisposable?.dispose()
        channelDisposable = channelsProvider.getChannelsUpdateSubject().subscribe {

            val channel = channelsProvider.findChannelById(deepLink.channelId)

            if (channel == null) {
                navigateToPagesOrMain(Pages.TV)
                return@subscribe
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

    /**
     * Maps each page to its AppConfig enable flag. Because the when is an expression without else,
     * adding a Pages subtype fails compilation until it is mapped here. For example, Pages.TV with
     * IS_PAGE_TV_GUIDE_ENABLED false opens plain ActivityMain without a page bundle.
     */
    private fun navigateToPagesOrMain(pages: Pages) {
        val shouldOpenPage: Boolean = when (pages) {
            is Pages.RecommendationShowcase -> AppConfig.IS_PAGE_RECOMMENDATION_ENABLED
            is Pages.TV -> AppConfig.IS_PAGE_TV_GUIDE_ENABLED
            is Pages.VodShowcase -> AppConfig.IS_PAGE_FILMS_ENABLED
            is Pages.SerialsShowcase -> AppConfig.IS_PAGE_SERIALS_ENABLED
            is Pages.Kids -> AppConfig.IS_PAGE_KIDS_ENABLED
            is Pages.CollectionsShowcase -> AppConfig.IS_PAGE_COLLECTIONS_ENABLED
            is Pages.Search -> AppConfig.IS_PAGE_SEARCH_ENABLED
            is Pages.Settings -> AppConfig.IS_PAGE_PROFILE_ENABLED
            is Pages.Filters -> true
        }

        if (shouldOpenPage) {
            // ActivityMain.toBundle carries the chosen page so the main screen can open on it.
            navigationEvents.postValue(DeepLinkNavigation(ActivityMain::class.java, ActivityMain.toBundle(pages)))
        } else {
            navigateToMainActivity()
        }
    }

    /**
     * Runs the channel's parental check off the main thread. Unrestricted channels go straight to
     * the player. Restricted ones store the player navigation as a pending action and publish
     * parentalControlData for the PIN flow in the base class.
     */
    private fun parentChannelContent(channel: Channel2) {
        viewModelScope.launch(Dispatchers.IO) {
            // Yields null when the channel subscription is not set, as the mapped value
            val getCatchupChannelIsRestrict = fun(condition: Boolean): Unit? {
                Timber.d("processChannelDeepLink isRestrict: $condition")
                // In both branches the channel subscription is disposed only together with the
                // player navigation, so it keeps listening while a restricted channel waits on its
                // pending action.
                return if (!condition) {
                    processChannelDeepLink(channel)
                    channelDisposable?.dispose()
                } else {
                    setPendingAction {
                        processChannelDeepLink(channel)
                        channelDisposable?.dispose()
                    }
                    // isIpTvContent marks this request as a channel's. showId is null when
                    // epgProvider has no details for the channel.
                    parentalControlData.postValue(
                        ParentalControlContentData(
                            titleId = null,
                            contentId = channel.contentId,
                            showId = channel.id?.let { epgProvider.findCurrentEvent(it) }?.showId,
                            isIpTvContent = true
                        )
                    )
                    Unit
                }
            }

            kotlin.runCatching {
                // Any earlier check in parentalDisposable has dispose() called on it before the field is
                // replaced.
                parentalDisposable?.dispose()
                // The check result arrives through doOnSuccess, so the success callback of
                // subscribe stays empty. Errors signalled by the Rx chain reach the error
                // callback, while exceptions thrown while building or subscribing are caught by
                // runCatching. Both routes fall back to the TV page.
                parentalDisposable = ParentalControlCheckHelper
                    .isChannelRestrictedRx(channel)
                    .doOnSuccess { getCatchupChannelIsRestrict(it) }
                    .subscribe({ }, { error ->
                        Timber.d("Parental control check error: ${error.message}")
                        navigateToPagesOrMain(Pages.TV)
                    })
            }.onFailure {
                // Cancellation must keep propagating
                if (it is CancellationException) throw it
                Timber.d("Parental control check error: ${it.message}")
                navigateToPagesOrMain(Pages.TV)
            }
        }
    }

    /**
     * The parameter is nullable, but both callers pass a channel already found, so the null branch
     * only guards direct use. The player opens with no EPG event or stream data, and the category
     * item comes from channelsProvider.
     */
    private fun processChannelDeepLink(channel: Channel2?) {
        if (channel == null) {
            navigateToPagesOrMain(Pages.TV)
            return
        }
        Timber.d("processChannelDeepLink: found channel $channel. Navigate to player")
        val args = ActivityPlayerPayload.ActivityPlayerPayloadTV(
            epgEvent = null,
            channel = channel,
            categoryItem = channelsProvider.findCategoryItemForChannel(channel),
            streamData = null,
        )
        val arguments = ActivityPlayer.toBundle(args)
        navigationEvents.postValue(DeepLinkNavigation(ActivityPlayer::class.java, arguments))
    }

    /**
     * Loads the collection on IO. On success it opens GridActivityTyped with a bundle built from
     * that collection, and any other failure falls back to ActivityMain.
     */
    private fun processCollectionDeepLink(deepLink: DeepLinkDestination.DeepLinkCollection) {
        Timber.d("processCollectionDeepLink() called with: deepLink = $deepLink")
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                vodApiInteractor.getCollectionById(deepLink.collectionId)
            }.onSuccess { collection ->
                Timber.d(
                    "processCollectionDeepLink: successfully received collection $collection from MDS"
                )
                navigationEvents.postValue(
                    DeepLinkNavigation(
                        GridActivityTyped::class.java,
                        collection.getGridIntentBundle()
                    )
                )
            }.onFailure {
                // On the JVM, coroutine cancellation is signalled with this same
                // CancellationException type, so rethrowing it keeps the cancelled launch from
                // being treated as a load failure.
                if (it is CancellationException) throw it
                navigateToMainActivity()
            }
        }
    }

    /**
     * Needs two lookups. First the program is fetched by id, then its channelID is resolved
     * through the channel update subject. The more info screen only opens when both succeed. A
     * missing channel leads to ActivityMain.
     */
    private fun processProgramDeepLink(deepLink: DeepLinkDestination.DeepLinkProgram) {
        Timber.d("processProgramDeepLink() called with: deepLink = $deepLink")

        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                tvApiInteractor.getProgramById(deepLink.programId)
            }.onSuccess { epgEvent ->
                channelDisposable?.dispose()
                channelDisposable = channelsProvider.getChannelsUpdateSubject().subscribe {
                    val channel = channelsProvider.findChannelById(epgEvent.channelID)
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
                        // The fully qualified VodType here is a separate type from the imported
                        // com.zenrorio.vod.model.VodType used for the metadata checks.
                        openMoreInfo(
                            args = Bundle().putVodArguments(
                                type = com.zenrorio.tools.helpers.constant.VodType.EPG_EVENT,
                                infoObject = MoreInfoProgressTvProgramObjectImpl(PlayerEpgEvent(epgEvent))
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

    /**
     * Expects MOVIE metadata and falls back to the movies showcase. The payload carries only id,
     * name and vertical poster.
     */
    private fun processVodFilmDeepLink(deepLink: DeepLinkDestination.DeepLinkVodFilm) {
        Timber.d("processVodFilmDeepLink() called with: deepLink = $deepLink")
        processVodDeepLink(
            metadataId = deepLink.metadataId,
            type = VodType.MOVIE,
            pages = Pages.VodShowcase,
            onLoaded = { metadata ->
                Timber.d("processVodFilmDeepLink: successfully received metadata form MDS $metadata.")
                val payload = MoreInfoPayload.Movie(
                    metadataId = metadata.id,
                    name = metadata.name,
                    verticalPosterUrl = metadata.verticalPosterUrl,
                )
                openMoreInfo(ActivityMoreInfo.newBundle(payload))
            },
        )
    }

    /**
     * The fallback page depends on the variant. A seasonless series falls back to
     * Pages.VodShowcase, and a series with seasons falls back to Pages.SerialsShowcase.
     * seasonNumber and withoutSeasons are passed through to the payload unchanged.
     */
    private fun processSeriesDeepLink(
        metadataId: String, seasonNumber: Int?, type: VodType
    ) {
        Timber.d(
            "processSeriesDeepLink() called with: metadataId = " +
                    "$metadataId, seasonNumber = $seasonNumber, expectedType = $type"
        )
        val isWithoutSeason = type == VodType.SERIAL_WITHOUT_SEASON
        processVodDeepLink(
            metadataId = metadataId,
            type = type,
            pages = if (isWithoutSeason) Pages.VodShowcase else Pages.SerialsShowcase,
            onLoaded = { metadata ->
                Timber.d("processVodFilmDeepLink: successfully received metadata form MDS $metadata.")
                val payload = MoreInfoPayload.Serial(
                    metadataId = metadata.id,
                    name = metadata.name,
                    verticalPosterUrl = metadata.verticalPosterUrl,
                    seasonNumber = seasonNumber,
                    withoutSeasons = isWithoutSeason
                )
                openMoreInfo(ActivityMoreInfo.newBundle(payload))
            },
        )
    }

    /**
     * Shared loader for film and series links. It fetches metadata and calls onLoaded only when
     * metadata.vodType equals the expected type. For example, a film link whose metadata reports
     * SERIAL_WITH_SEASON goes to navigateToPagesOrMain(Pages.VodShowcase) instead. onLoaded runs
     * on the IO coroutine.
     */
    private fun processVodDeepLink(
        metadataId: String,
        type: VodType,
        pages: Pages,
        onLoaded: (VodData) -> Unit,
    ) {
        Timber.d("processVodDeepLink() called with: metadataId = $metadataId")
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                vodApiInteractor.getItemMetadata(metadataId)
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
                navigateToPagesOrMain(pages)
            }
        }
    }

    private fun openSubscription() {
        navigationEvents.postValue(DeepLinkNavigation(SubscriptionActivity::class.java))
    }

    /**
     * args may be null, in which case ActivityMoreInfo is opened without extras.
     */
    private fun openMoreInfo(args: Bundle?) {
        navigationEvents.postValue(DeepLinkNavigation(ActivityMoreInfo::class.java, args))
    }

    override fun onCleared() {
        // viewModelScope is cancelled by the framework when the ViewModel is cleared. The Rx
        // subscriptions are not tied to that scope, so they are disposed here.
        super.onCleared()
        // dispose() is only called on a held value whose isDisposed is false.
        if (channelDisposable?.isDisposed == false) channelDisposable?.dispose()
        if (parentalDisposable?.isDisposed == false) parentalDisposable?.dispose()
    }

    /**
     * After the base class drops the stored action, an empty command is posted, the same signal
     * the host gets for a link that resolves to nothing.
     */
    override fun clearPendingAction() {
        super.clearPendingAction()
        postEmptyCommand()
    }

    companion object
}
