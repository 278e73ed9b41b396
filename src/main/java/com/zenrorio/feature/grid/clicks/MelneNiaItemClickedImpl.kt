/*
 * Handles a click on a watch-history item by fetching its actions and then either playing it or
 * opening its VOD card. invoke runs the request in the caller's coroutine scope. On success the
 * returned actions choose the route; on failure the error type selects a message dialog or an
 * authorization prompt. The prompt can open the auth screen through the activity result registry,
 * and a player configuration returned from that screen starts playback. When playback cannot be
 * set up from the actions, the item's VOD card opens instead.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import com.zenrorio.R
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedResultParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.vod.WatchItemCreater
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.VodType

import kotlinx.coroutines.launch

class MelneNiaItemClickedImpl(
    private val getActionsUseCase: GetActionsUseCase,
    private val drmInteractor: DrmInteractor,
    private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper,
    private val adsInteractorWrapper: AdsInteractorWrapper,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger,
) : BaseIpVodClicked(),
    MelneNiaItemClicked {

    /**
     * One dialog instance is reused for every error and authorization prompt this handler shows.
     */
    private val dialog = ErrorDialogImpl()

    override fun invoke(activity: Activity, param: MelneNiaItemClicked.Param) {
        // Without a coroutine scope nothing runs: no request, no dialog and no navigation. A
        // missing load id is replaced with an empty string, so the request is still made.
        param.coroutineScope?.launch {
            when (val result = getActionsUseCase(
                GetActionsUseCase.Param(
                    param.watchHistory.loadDataId ?: "",
                    drmInteractor.getDomainCode(),
                    false,
                )
            )) {
                is CoroutineResult.Success -> {
                    // A successful result can still hold a null action, which onSuccessLoadActions
                    // routes to the VOD card.
                    onSuccessLoadActions(activity, result.value.action, param.watchHistory)
                }

                is CoroutineResult.Failure -> {
                    onErrorLoadActions(activity, result.value)
                }
            }
        }
    }

    private fun onSuccessLoadActions(
        activity: Activity,
        action: CommonActions?,
        watchHistory: RecommendationImpl.WatchHistory,
    ) {
        // Only AVOD or WATCH actions lead to the player; anything else, including null, opens the
        // card.
        if (action.allowsOpenPlayer()) {
            createAndOpenPlayer(activity, action, watchHistory)
        } else {
            openVodCard(activity, watchHistory)
        }
    }

    private fun onErrorLoadActions(activity: Activity, throwable: Throwable) {
        // Connection failures get specific messages and InAppError goes to the authorization
        // check. Every other throwable falls back to a generic unexpected-error dialog.
        when (throwable) {
            is AppException.InternetServerException.NoInternetConnectionException -> {
                showErrorDialog(
                    activity,
                    resourcesProvider.getString(R.string.msg_err_nointernet),
                )
            }

            is AppException.InternetServerException.NoMdsConnectionException -> {
                showErrorDialog(
                    activity,
                    resourcesProvider.getString(R.string.start_err_nogsop),
                )
            }

            is AppException.InAppError -> {
                checkAuth(activity)
            }

            else -> {
                showErrorDialog(
                    activity,
                    resourcesProvider.getString(R.string.unexpected_error),
                )
            }
        }
    }

    private fun createAndOpenPlayer(
        activity: Activity,
        action: CommonActions?,
        watchHistory: RecommendationImpl.WatchHistory,
    ) {
        // Actions that allowed playback but are not VodActions cannot supply a stream, so they
        // also fall back to the card.
        val actions = action as? VodActions
        if (actions != null) {
            // AVOD is checked separately because it decides whether an ads URL is attached. For
            // example, actions with only WATCH give isAvod false.
            val isAvod = actions.containsActions(TvodAction.AVOD)
            // createWatchItem returns null when there is no stream URL, and the elvis then opens
            // the card. openPlayer returns Unit, so a failure inside it does not trigger this
            // fallback.
            createWatchItem(isAvod, actions, watchHistory)?.let { watch ->
                openPlayer(activity, watch.playerConfiguration)
            } ?: openVodCard(activity, watchHistory)
        } else {
            openVodCard(activity, watchHistory)
        }
    }

    private fun CommonActions?.allowsOpenPlayer(): Boolean {
        // Both checks compare with true, so a null receiver yields false.
        return this?.containsActions(TvodAction.AVOD) == true ||
                this?.containsActions(TvodAction.WATCH) == true
    }

    private fun createWatchItem(
        isAvod: Boolean,
        actions: VodActions,
        watchHistory: RecommendationImpl.WatchHistory,
    ): Watch? {
        // Only episodes get a player-formatted name built from season, episode, part and title;
        // other types pass null.
        val episodeName = if (watchHistory.vodType == VodType.EPISODE) {
            episodeToEpisodeNameMapper.map(
                EpisodeToEpisodeNameMapper.NamePosition.PLAYER,
                watchHistory.seasonNumber,
                watchHistory.episodeNumber,
                watchHistory.episodePart,
                watchHistory.name,
            )
        } else {
            null
        }
        // No stream URL means no watch item, which the caller treats as the signal to open the
        // card.
        return actions.streamUrl?.let {
            // Arguments are positional, so their order must match createWatchItem's parameters.
            // The ads URL passes through isAvod.then, tying it to the AVOD flag. Null timestamps
            // are dropped, and a missing list becomes empty.
            WatchItemCreater.createWatchItem(
                false,
                it,
                isAvod.then(
                    adsInteractorWrapper.buildAdsUrl(
                        AdsPlace.CINEMA_BANNER,
                        actions.contentId,
                    ),
                ),
                actions.startWatchSecond,
                actions.contentId,
                watchHistory.relation.vodMetadata,
                watchHistory.name,
                watchHistory.posterUrl,
                actions.ageRating,
                actions.isSmoking,
                watchHistory.vodType == VodType.EPISODE,
                episodeName,
                actions.streamTimestamps?.filterNotNull() ?: emptyList(),
            )
        }
    }

    private fun openPlayer(activity: Activity, playerConfig: PlayerConfiguration) {
        // If the stream object cannot be prepared, nothing is opened; this path has no fallback to
        // the card.
        PlayerPrepareUtil(activity).prepareStreamObject(playerConfig)?.let { streamData ->
            activity.startActivity(getPlayerIntent(activity, streamData))
        }
    }

    private fun openAuthPage(activity: Activity) {
        // Only a FragmentActivity exposes a registry; for any other activity the auth screen
        // silently does not open.
        val registry = (activity as? FragmentActivity)?.activityResultRegistry ?: return
        // lateinit lets the callback refer to the launcher before register returns, so the
        // callback can unregister it.
        lateinit var launcher: ActivityResultLauncher<Intent>
        // Unregistering after the first result frees the fixed key for the next prompt.
        launcher = registry.register(
            "$TAG.auth",
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            launcher.unregister()
            // Results without extras, or whose extras yield no params, end here without any
            // action.
            result?.data?.extras?.let { bundle -> ActivityRalnoRa.extractResultParams(bundle) }?.let {
                onAuthActivityResult(activity, it)
            }
        }
        launcher.launch(Intent(activity, ActivityRalnoRa::class.java))
    }

    private fun onAuthActivityResult(
        activity: Activity,
        resultParams: ActivityRalnoRaSteppedResultParams,
    ) {
        // Only a PlayerConfig result starts playback; any other result is just logged.
        if (resultParams is ActivityRalnoRaSteppedResultParams.PlayerConfig) {
            openPlayer(activity, resultParams.playerConfiguration)
        } else {
            logger.d(TAG, "onAuthActivityResult $resultParams")
        }
    }

    private fun getPlayerIntent(
        activity: Activity,
        params: StreamData,
    ) = Intent(
        activity,
        ActivityPlayer::class.java,
    ).putExtras(
        ActivityPlayer.toBundle(ActivityPlayerPayload.ActivityPlayerPayloadVOD(params)),
    )

    /**
     * Both branches show the same two-button dialog whose OK action opens the auth screen. Only
     * the message changes, depending on whether any authorization already exists.
     */
    private fun checkAuth(activity: Activity) {
        if (drmInteractor.isAuthorizedAny()) {
            showNeedAuthErrorDialog(
                activity,
                resourcesProvider.getString(R.string.error_availability_1),
            )
        } else {
            showNeedAuthErrorDialog(
                activity,
                resourcesProvider.getString(R.string.error_availability_4),
            )
        }
    }

    private fun showErrorDialog(activity: Activity, text: String) {
        dialog.showErrorDialog(
            exceptionMessage = text,
            context = activity,
            btnText = resourcesProvider.getString(R.string.action_ok),
        )
    }

    /**
     * Delegates to the inherited onIpVodClicked, passing the watch history as an IpVod.
     */
    private fun openVodCard(activity: Activity, ipVod: IpVod) {
        onIpVodClicked(activity, ipVod)
    }

    /**
     * Unlike showErrorDialog, this dialog has a back button text alongside OK, and only OK leads
     * to the auth screen.
     */
    private fun showNeedAuthErrorDialog(activity: Activity, description: String) {
        dialog.showErrorDialog(
            exceptionMessage = description,
            context = activity,
            okAction = { openAuthPage(activity) },
            btnText = resourcesProvider.getString(R.string.action_ok),
            isSingleAction = false,
            negativeBtnText = resourcesProvider.getString(R.string.description_error_dialog_back_button),
        )
    }

    companion object {

        /**
         * Also prefixes the activity result registry key and tags debug logs.
         */
        const val TAG = "MelneNiaClicked"
    }
}
