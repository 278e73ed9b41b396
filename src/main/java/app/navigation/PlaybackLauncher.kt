/*
 * Turns a watch-history item into playback or a fallback screen. processParams stores its
 * parameters and, in the caller's coroutine scope, fetches the item's actions. A failure becomes
 * an error or access-denied dialog, and the access-denied dialog can open an auth screen whose
 * PlayerConfig result starts the player. A success with an AVOD or WATCH action and a stream URL
 * builds a PlayerConfiguration, which passes an age and parental-control gate before the player
 * activity starts. Any other case goes to openMoreInfo. The stored params field supplies the
 * coroutine scope and activity launcher for later steps, so processParams must run before them.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.R
import app.actions.GetActionsUseCase
import app.ads.AdScheduler
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.dialog2.DialogType
import app.dialog2.MessageDialog
import app.navigation.WatchHistoryNavigation.Param as WatchHistoryParam
import app.tornetro.pricing.ChannelActionMapper
import app.player.launch.PlayerLauncher
import app.result.Result
import app.vod.actions.ActionsInfo
import com.zenrorio.vod.actions.model.VodActions as VodItem
import ads.banner.BannerType
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedResultParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.profile.pages.parentalcontrol.ActivityParentalControl
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.VodType
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch as ContentRequest
import domain.playback.PlayerConfigFactory
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * getActionsUseCase supplies the actions, drmInteractor gives session state and the device name,
 * adsInteractorWrapper builds ad URLs and resourcesProvider resolves dialog strings.
 */
class PlaybackLauncher(
    private val getActionsUseCase: GetActionsUseCase,
    private val drmInteractor: SessionService,
    private val adsInteractorWrapper: AdScheduler,
    private val resourcesProvider: ResourceHelper) : MoreInfoNavigator(), WatchHistoryNavigation {

    /**
     * Holds the parameters from the latest processParams call and is replaced on each call. While
     * it is null, checkAgeAndPlay launches nothing and showParentalCheck throws.
     */
    private var params: WatchHistoryParam? = null

    /**
     * Every dialog in this class goes through this single instance.
     */
    private val dialogHelper = MessageDialog()

    /**
     * Used whenever no playable VOD request can be built, so the item still opens somewhere
     * instead of doing nothing.
     */
    private fun fallbackToPlayer(activity: Activity, watchHistory: RecommendationImpl.WatchHistory) {
        openMoreInfo(activity, watchHistory)
    }

    private fun showErrorMessage(activity: Activity, message: String) {
        dialogHelper.show(message, true, activity, positiveButtonText = resourcesProvider.getStringValue(R.string.label_close))
    }

    /**
     * The positive action opens the auth flow, whose result can start the player through
     * onAuthResult.
     */
    private fun showMessageWithExit(activity: Activity, message: String) {
        dialogHelper.show(
            message, true,
            context = activity,
            positiveAction = { registerAuthLauncher(activity) },
            positiveButtonText = resourcesProvider.getStringValue(R.string.label_close),
            dialogType = DialogType.TWO_ACTIONS,
            noButtonText = resourcesProvider.getStringValue(R.string.label_exit)
        )
    }

    private fun showParentalCheck(activity: FragmentActivity, request: ParentalControlRequest) {
        // Requires processParams to have stored params with a non-null activityLauncher, otherwise
        // the non-null assertion throws.
        ActivityParentalControl.launch(activity, params?.activityLauncher!!, request)
    }

    /**
     * Only a PlayerConfig result starts playback; no other result starts anything.
     */
    private fun onAuthResult(activity: Activity, result: ActivityRalnoRaSteppedResultParams) {
        if (result is ActivityRalnoRaSteppedResultParams.PlayerConfig){
            startPlayerActivity(activity, result.playerConfiguration)
        } else {
            "onAuthActivityResult $result"
        }
    }

    /**
     * Each known exception type gets its own message. InAppError leads to the access-denied
     * dialog, which can open auth, and any other error shows the default playback text.
     */
    private fun handlePlaybackError(activity: Activity, error : Throwable) {
        when (error) {
            is AppException.InternetServerException.NoInternetConnectionException -> {
                showErrorMessage( activity, resourcesProvider.getStringValue(R.string.response_description_network_issue))
            }
            is AppException.InternetServerException.NoMdsConnectionException -> {
                showErrorMessage( activity, resourcesProvider.getStringValue(R.string.response_description_CAS_DRM_error))
            }
            is AppException.InAppError -> {
                showAccessDenied(activity)
            }
            else -> {
                showErrorMessage( activity, resourcesProvider.getStringValue(R.string.error_text_default_playback_error))
            }
        }

    }

    /**
     * A null action is not playable, so it also takes the fallback path.
     */
    private fun routeAction(activity: Activity, action: ActionsInfo?, watchHistory: RecommendationImpl.WatchHistory) {
        if (isPlayableAction(action)) {
            handleChannelAction(activity, action, watchHistory)
        } else {
            fallbackToPlayer(activity, watchHistory)
        }
    }

    private fun registerAuthLauncher(activity:Activity) {
        // A plain Activity cannot register a result callback here, so nothing opens for it.
        val fragmentActivity = activity as? FragmentActivity
        fragmentActivity?.also {
            // Only a FragmentActivity opens auth. The activity is already started, so the callback
            // goes to its registry directly and is dropped once its result has come; a result
            // without extras is dropped.
            lateinit var launcher: ActivityResultLauncher<Intent>
            // The launcher is declared lateinit first because the callback has to reach the
            // launcher it is being created with. Registering on the registry directly, rather than
            // through registerForActivityResult, works even after the activity has started.
            launcher = it.activityResultRegistry.register("PlaybackLauncher.auth", ActivityResultContracts.StartActivityForResult()) { innerResult ->
                launcher.unregister()
                innerResult.data?.extras?.let { extras ->
                    ActivityRalnoRa.extractResultParams(extras)?.let { onAuthResult(activity, it) }
                }
            }
            // The auth screen is started by the launcher created just above, and its result comes
            // back to that launcher's callback.
            launcher.launch(Intent(activity, ActivityRalnoRa::class.java))
        }
    }

    private fun showAccessDenied(activity: Activity) {
        // The access-denied text depends on whether the session reports offline.
        if (drmInteractor.isOffline) {
            showMessageWithExit(activity, resourcesProvider.getStringValue(R.string.label_access_deinted_offline))
        } else {
            showMessageWithExit(activity, resourcesProvider.getStringValue(R.string.label_access_deinted_online))
        }
    }

    /**
     * Yields true only for a non-null action that contains AVOD or WATCH.
     */
    private fun isPlayableAction(action: ActionsInfo?): Boolean{
        return  action?.containsAction(TvodAction.AVOD) == true || action?.containsAction(TvodAction.WATCH) == true
    }

    private fun checkAgeAndPlay(activity: Activity, request: ContentRequest) {
        // For example, a rating of 16 clears the restriction state and plays at once, while a
        // rating of 18 or a missing rating goes through the parental gate below.
        val ageRating = request.playerConfiguration.ageRating
        if (ageRating != null && ageRating < 18) {
            ParentalControlCheckHelper.resetRestrictionState()
            startPlayerActivity(activity, request.playerConfiguration)
        } else {
            (activity as? FragmentActivity)?.let { fragmentActivity ->
                if (this.drmInteractor.isActive) {
                    params?.coroutineScope?.launch(Dispatchers.IO) {
                        try {
                            // A restricted film asks for the PIN. If the film is not restricted,
                            // the player starts when isPinCodeRequired is true, and otherwise the
                            // user is asked to set a PIN. Each outcome switches to Main because it
                            // touches the UI.
                            if (ParentalControlCheckHelper.isFilmRestricted(request.playerConfiguration.ageRating, request.playerConfiguration.contentId)) {
                                withContext(Dispatchers.Main) {
                                    this@PlaybackLauncher.showParentalCheck(fragmentActivity, ParentalControlRequest.VerifyPin(request.playerConfiguration))
                                }
                            } else if (ParentalControlCheckHelper.isPinCodeRequired()) {
                                withContext(Dispatchers.Main) {
                                    this@PlaybackLauncher.startPlayerActivity(activity, request.playerConfiguration)
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    this@PlaybackLauncher.showParentalCheck(fragmentActivity, ParentalControlRequest.Content18SetPin(request.playerConfiguration))
                                }
                            }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            withContext(Dispatchers.Main) {
                                this@PlaybackLauncher.showErrorMessage(activity, e.message ?: this@PlaybackLauncher.resourcesProvider.getStringValue(R.string.error_text_default_playback_error))
                            }
                        }
                    }
                } else {
                    this@PlaybackLauncher.showParentalCheck(fragmentActivity, ParentalControlRequest.Content18SetPin(request.playerConfiguration))
                }
            }
        }
    }

    private fun handleChannelAction(activity: Activity, action: ActionsInfo?, watchHistory: RecommendationImpl.WatchHistory) {

        // This stays false unless a request was built and handed to checkAgeAndPlay.
        var playbackLaunched = false

        // Actions that are not VodItem instances skip straight to the fallback.
        val vodItem = action as? VodItem
        vodItem?.  let {
            val request = buildPlaybackParams(
                it.containsActions(TvodAction.AVOD),
                it,
                watchHistory
            )
            // A null request, which comes from a missing stream URL, leaves the flag false and
            // leads to the fallback.
            request?.let { params ->
                checkAgeAndPlay(activity, params)
                playbackLaunched = true
            }
        }
        if (!playbackLaunched){
            fallbackToPlayer(activity, watchHistory)
        }
    }

    /**
     * Returns null when the action has no stream URL. The ad URL is kept only for AVOD, a missing
     * duration becomes 0, and null timestamps are dropped, giving an empty list when there are
     * none.
     */
    private fun buildPlaybackParams(
        isAVOD: Boolean,
        action: VodItem,
        watchHistory: RecommendationImpl.WatchHistory) =
        action.streamUrl?.let {
            PlayerConfigFactory.createPlayerConfigurationWithSelection(
                false,
                it,
                (adsInteractorWrapper.buildAdUrl(BannerType.CINEMA_BANNER, action.contentId).takeIf { isAVOD }),
                action.startWatchSecond,
                watchHistory.duration ?: 0L,
                action.contentId,
                watchHistory.metadataId,
                watchHistory.showId,
                watchHistory.showId,
                watchHistory.name,
                watchHistory.posterUrl,
                action.ageRating,
                action.isSmoking,
                watchHistory.vodType == VodType.EPISODE,
                watchHistory.seasonNumber,
                watchHistory.episodePart,
                watchHistory.episodeNumber,
                action.streamTimestamps?.filterNotNull() ?: emptyList(),
            )
        }


    /**
     * Packs the stream data into the player's VOD payload bundle.
     */
    private fun createPlayerIntent(activity: Activity, data: StreamData)=
        Intent(activity, ActivityPlayer::class.java)
            .putExtras(ActivityPlayer.toBundle(ActivityPlayerPayload.ActivityPlayerPayloadVOD(data)))

    /**
     * When loadStreamData returns null, no activity is started and no message is shown.
     */
    private fun startPlayerActivity(activity: Activity, configuration: PlayerConfiguration) {
        PlayerLauncher(activity)
            .loadStreamData(configuration)?.let { streamData ->
                activity.startActivity(createPlayerIntent(activity,streamData))
            }
    }

    /**
     * Any parameter type other than WatchHistoryParam makes this cast throw.
     */
    override fun open(activity: Activity, param: ItemMapper.LaunchParams) {
        processParams(activity, param as WatchHistoryParam)
    }

    fun processParams(activity: Activity, param: WatchHistoryParam) {
        // This is stored before the coroutine starts because checkAgeAndPlay and showParentalCheck
        // read it later.
        this.params = param

        // With no coroutine scope, nothing is fetched and nothing opens.
        param.coroutineScope?.launch {
            // The serial id is sent, or the item's own id when it has none.
            val result = getActionsUseCase.execute(GetActionsUseCase.Param(param.watchHistory.loadDataId, drmInteractor.getDeviceName(), false))
            when (result) {
                is Result.Failure -> handlePlaybackError(activity, result.exception)
                is Result.Success<*> -> routeAction(activity, (result.value as ChannelActionMapper.ChannelAction).errorCode, param.watchHistory)
            }
        }
    }

    companion object
}
