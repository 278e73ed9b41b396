/*
 * Decides whether TV playback may start, and watches conditions that should stop it.
 * checkPrePlaying first requires the ONLINE connection state. It then loads channel actions if
 * playerParams holds none, throws on restricting action results and stores the ads url. Last, it
 * checks blackout and parental restrictions for the current EPG event. currentProgramWaitFlow
 * reruns those EPG checks for each non-null current programme, and networkStatusChange turns
 * non-online states into errors. playerParams.actionsResult is shared with the caller, and
 * isTargetActionsTimedOut lets resetTimedOutTargetActions clear it.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class TvPlayerExternalInfluencesImpl(
    private val playerParams: TvPlayerParams,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    private val adsInteractor: AdsInteractorWrapper,
    private val blackoutStateValidator: BlackoutStateValidator,
    private val drmInteractor: DrmInteractor,
    private val getActionsUseCase: GetActionsUseCase,
    private val settingsRepository: SettingsRepository,
    private val logger: Logger,
) : TvPlayerExternalInfluences {

    companion object {
        /**
         * Delay in milliseconds before the actions request, used when the in-app configuration
         * gives no switchChannelActionWaitTimeoutMillis.
         */
        private const val DEFAULT_TARGET_ACTION_REQUEST_DELAY = 300L
        private const val TAG = "TvPlayerExternalInfluences"
    }

    /**
     * Set by loadChannelActions when a failed request was a socket timeout, either directly or as
     * the cause of a NotMappedException; cleared by resetTimedOutTargetActions.
     */
    private var isTargetActionsTimedOut = false
    override fun checkPrePlaying() {
    }

    override fun currentProgramWaitFlow(isLive: Boolean): Flow<Boolean> {
        return playerParams.currentEpgFlow
            .map { currentEpg ->
                logger.d(TAG, "currentProgramWaitFlow() received currentEpg = $currentEpg")
                // The checks run inside map, before distinctUntilChanged, so they run on every
                // non-null emission even when the emitted value does not change. Their restriction
                // exceptions end the flow, and a null programme skips them and emits false.
                currentEpg?.let { checkEpgRelatedRestrictions(isLive) }
                currentEpg != null
            }
            .distinctUntilChanged()
    }

    override suspend fun checkPrePlaying(isLive: Boolean) {
        // NO_MDS maps to NoMdsConnectionException, and every other non-ONLINE state maps to
        // NoInternetConnectionException.
        if (ottSignalStatusHelper.connectionState != MdsConnectionState.ONLINE) {
            throw if (ottSignalStatusHelper.connectionState == MdsConnectionState.NO_MDS) {
                AppException.InternetServerException.NoMdsConnectionException
            } else {
                AppException.InternetServerException.NoInternetConnectionException
            }
        }
        // checkTargetActions returns false, so the EPG checks run whenever the action checks did
        // not throw.
        if (!checkTargetActions()) {
            checkEpgRelatedRestrictions(isLive)
        }
    }

    /***
     * Проверка возрастных и прочих ограничений для текущей передачи и канала
     * */
    private suspend fun checkEpgRelatedRestrictions(isLive: Boolean): Boolean {
        logger.d(TAG, "checkEpgRelatedRestrictions() called with: isLive = $isLive, playerParams = $playerParams")
        // A null serviceID is passed as an empty string, and an active blackout surfaces as an
        // exception from checkActiveBlackoutState.
        if (checkActiveBlackoutState(playerParams.channel.serviceID.orEmpty(), playerParams.currentEpgEvent, isLive)) return false
        // checkParentalControl also returns true when the check itself failed, so a failed check
        // blocks playback like a restriction does.
        if (checkParentalControl(isLive)) {
            throw ParentalControlCheckHelper.ParentalControlRestrictException()
        }
        return false
    }

    /**
     * @throws BlackoutStateValidator.BlackOutStartOverError если блекаут активен и старт-овер запрещён
     * @throws BlackoutStateValidator.BlackOutError если блекаут активен
     * @return false если блекаута нет
     */
    private fun checkActiveBlackoutState(serviceId: String, currentEpg: EpgEvent?, isLive: Boolean): Boolean {
        logger.d(TAG, "checkActiveBlackoutState() called with: serviceId = $serviceId, epg = $currentEpg, isLive = $isLive")
        if (currentEpg != null) {
            // The event is cast to Blackout, so a non-Blackout event throws ClassCastException
            // here; the cast value is passed to the validator as this.
            with(currentEpg as Blackout) {
                // Live playback asks isLiveDisabled, while archive or start-over playback asks
                // isBlackout.
                val isBlackoutActive = if (isLive) {
                    blackoutStateValidator.isLiveDisabled(currentEpg.programTimeStartType, this, serviceId, isLive)
                } else {
                    blackoutStateValidator.isBlackout(currentEpg.programTimeStartType, this, serviceId, isLive)
                }
                if (isBlackoutActive) {
                    val startOverDisabled =
                        blackoutStateValidator.isStartOverDisabled(currentEpg.programTimeStartType, this, serviceId)
                    // Example: isLive false with an active blackout and start-over disabled throws
                    // BlackOutStartOverError. With isLive true, an active blackout always throws
                    // BlackOutError, whatever the start-over setting.
                    throw if (!isLive && startOverDisabled) {
                        BlackoutStateValidator.BlackOutStartOverError()
                    } else {
                        BlackoutStateValidator.BlackOutError()
                    }
                }
            }
        }
        return false
    }

    /**
     * @return  true if child proof mode applied
     */
    private suspend fun checkParentalControl(isLive: Boolean): Boolean {
        // Live playback checks the channel, otherwise the current programme. With no current event
        // the value is null and the method returns false.
        val result: CoroutineResult<Boolean?> = try {
            val channel = playerParams.channel
            CoroutineResult.Success(
                ParentalControlCheckHelper.run {
                    if (isLive) {
                        isChannelRestrict(channel).toSuspendCoroutine()
                    } else {
                        playerParams.currentEpgEvent?.let {
                            isChannelProgramRestrict(channel, it).toSuspendCoroutine()
                        }
                    }
                }
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it stops the coroutine rather than becoming a
            // Failure that would be read as a restriction.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        if (result is CoroutineResult.Failure) {
            logger.d(TAG, "checkParentalControl() failed: ${result.value}")
            return true
        }
        return result.getOrNull() ?: false
    }

    /**
     * Loads the channel actions if they are absent, throws on restricting ones and sets the ads url.
     * @return  false
     */
    private suspend fun checkTargetActions(): Boolean {
        // Actions are requested only when none are cached. A failed load leaves the result null,
        // so the next call requests them again.
        if (playerParams.actionsResult == null) {
            loadChannelActions(playerParams.channel)
        }
        // processActions throws before the ads url is assigned. When nothing was loaded it does
        // nothing, and the url becomes null.
        processActions()
        playerParams.adsUrl = getAdsUrl(playerParams.actionsResult)
        return false
    }

    /**
     * Only a result whose action contains AVOD yields a SWITCH_PROGRAM_BANNER url for the content
     * id; any other result, including null, clears the stored url.
     */
    private fun getAdsUrl(actionsResult: ActionsMapper.ActionsResult?) =
        if (actionsResult?.action?.containsActions(TvodAction.AVOD) == true) {
            adsInteractor.buildAdsUrl(AdsPlace.SWITCH_PROGRAM_BANNER, playerParams.contentId)
        } else {
            null
        }

    private suspend fun loadChannelActions(channel: Channel) {
        // Every load waits this delay first, 300 ms unless configured; the request timeout comes
        // from configuration and may be null.
        delay(settingsRepository.inAppConfiguration?.switchChannelActionWaitTimeoutMillis ?: DEFAULT_TARGET_ACTION_REQUEST_DELAY)
        val result = getActionsUseCase(
            GetActionsUseCase.Param(
                id = channel.id.orEmpty(),
                domainCode = drmInteractor.getDomainCode(),
                isChannel = true,
                requestTimeout = settingsRepository.inAppConfiguration?.targetActionWaitTimeoutMillis
            )
        )
        // Only success caches the result. On failure actionsResult stays as it was, so playback
        // can proceed without actions.
        when (result) {
            is CoroutineResult.Failure -> {
                val error = result.value
                isTargetActionsTimedOut = (error is SocketTimeoutException) || ((error as? AppException.NotMappedException)?.throwable?.cause is SocketTimeoutException)
            }

            is CoroutineResult.Success -> {
                playerParams.actionsResult = result.value
            }
        }
    }

    private fun processActions() {
        logger.d(TAG, "processActions() called with actionsResult ${playerParams.actionsResult}")
        playerParams.actionsResult?.apply {
            when (this) {
                is ActionsMapper.ActionsResult.ErrorCode -> {
                    // Example: code 1002 throws DevicesChangeLimitExceedError, 1003 throws
                    // DevicesLimitExceedError, and any other code throws UndefinedError carrying
                    // the code.
                    when (this.code) {
                        1002 -> {
                            throw ActionsMapper.ActionError.DevicesChangeLimitExceedError(this.text, this.code)
                        }

                        1003 -> {
                            throw ActionsMapper.ActionError.DevicesLimitExceedError(this.text, this.code)
                        }

                        else -> {
                            throw ActionsMapper.ActionError.UndefinedError(this.text, this.code)
                        }
                    }
                }

                is ActionsMapper.ActionsResult.Text -> {
                    // A plain text result throws UndefinedError with a null code.
                    throw ActionsMapper.ActionError.UndefinedError(this.text, null)
                }

                is ActionsMapper.ActionsResult.Success.Action ->
                    if (this.isBuyAction()) {
                        // A normal action passes unless it is a buy action; the not-authorized and
                        // none results below always throw.
                        throw ActionsMapper.ActionError.BuyActionReceivedError(this)
                    }

                is ActionsMapper.ActionsResult.Success.ActionNotAuthorized ->
                    throw ActionsMapper.ActionError.AuthorizationRequiredError(this.action.error?.title, this.action.error?.code)

                is ActionsMapper.ActionsResult.Success.ActionNone ->
                    throw ActionsMapper.ActionError.NoneActionReceivedError(this.text, this.action.error?.code)
            }
        }
    }

    /**
     * Exposes the cached result, which is null until a load succeeds or after a timed-out reset.
     */
    override fun getTargetActionResult(): ActionsMapper.ActionsResult? = playerParams.actionsResult

    /**
     * ONLINE emits true, while NO_INTERNET and NO_MDS throw, which terminates the collecting flow.
     */
    override fun networkStatusChange(): Flow<Boolean> =
        ottSignalStatusHelper.connectionStateFlow.map { state ->
            when (state) {
                MdsConnectionState.NO_INTERNET -> throw AppException.InternetServerException.NoInternetConnectionException
                MdsConnectionState.NO_MDS -> throw AppException.InternetServerException.NoMdsConnectionException
                MdsConnectionState.ONLINE -> true
            }
        }

    override fun resetTimedOutTargetActions() {
        // The cache is cleared only after a timed-out request, so the next checkPrePlaying
        // requests the actions again.
        if (isTargetActionsTimedOut) {
            playerParams.actionsResult = null
            isTargetActionsTimedOut = false
        }
    }
}
