package app.playback.control

import app.actions.GetActionsUseCase
import app.ads.AdScheduler
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.connectivity.OttSignalStatusHelper
import app.auth.session.SessionService
import app.epg.model.Channel
import app.epg.model.ScheduledItem
import app.player.awaitCallback
import app.result.Result
import com.zenrorio.settings.SettingsRepository
import app.tornetro.pricing.ChannelActionMapper
import app.tornetro.pricing.ChannelActionMapper.ChannelAction
import app.tornetro.pricing.ChannelActionMapper.ChannelAction.ChannelActionBase
import app.tornetro.pricing.ChannelActionMapper.ChannelAction.ChannelActionLabel
import app.tornetro.pricing.ChannelActionMapper.ChannelActionError.ChannelActionCancelled
import app.tornetro.pricing.ChannelActionMapper.ChannelActionError.ChannelActionFailure
import app.tornetro.pricing.ChannelActionMapper.ChannelActionError.ChannelActionRejected
import app.tornetro.pricing.ChannelActionMapper.ChannelActionError.ChannelActionResultFailure
import app.tornetro.pricing.ChannelActionMapper.ChannelActionError.ChannelActionTimeout
import app.tornetro.pricing.ChannelActionMapper.ChannelActionError.ChannelActionUnavailable
import app.vod.actions2.TvodActionsProvider
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import timber.log.Timber
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

class PlaybackRestrictionsController(
    private val playerParams: TvPlayerParams,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    private val adsInteractor: AdScheduler,
    private val blackoutStateValidator: BlackoutStateValidator,
    private val drmInteractor: SessionService,
    private val getActionsUseCase: GetActionsUseCase,
    private val settingsRepository: SettingsRepository
) : PinInputViewModel {

    private var timeoutPending = false

    override suspend fun checkRestrictions(isLive: Boolean) {
        checkInternetConnection()
        val forcedAction = checkTargetActions(isLive)
        if (!forcedAction) {
            checkEpgRelatedRestrictions(isLive)
        }
    }

    override fun observeSignalStatus(): Flow<Boolean> =
        ottSignalStatusHelper.getStateFlow().map { connectionState ->
            when (connectionState) {
                ConnectionState.ONLINE -> true
                ConnectionState.NO_MDS -> throw AppException.InternetServerException.NoMdsConnectionException
                ConnectionState.NO_INTERNET -> throw AppException.InternetServerException.NoInternetConnectionException
            }
        }

    override fun checkInternetConnection() {
        if (ottSignalStatusHelper.getState() != ConnectionState.ONLINE) {
            val internetState = ottSignalStatusHelper.getState()
            if (internetState == ConnectionState.NO_MDS) {
                throw AppException.InternetServerException.NoMdsConnectionException
            }
            throw AppException.InternetServerException.NoInternetConnectionException
        }
    }

    override fun onPlaybackStopped() {
        // No-op
    }

    override fun getActionsResult(): ChannelActionMapper.ChannelAction? =
        playerParams.actionsResult

    override fun release() {
        if (timeoutPending) {
            playerParams.actionsResult = null
            timeoutPending = false
        }
    }

    private suspend fun checkEpgRelatedRestrictions(
        isLive: Boolean
    ): Boolean {
        Timber.d(
            "checkEpgRelatedRestrictions() called with: isLive = " +
                isLive + ", playerParams = " + playerParams
        )
        if (checkActiveBlackoutState(playerParams.channel.serviceId, playerParams.currentEpgEvent, isLive)) return false
        if (checkParentalControl(isLive)) throw ParentalControlCheckHelper.ProgramRestrictException()
        return false
    }

    private fun checkActiveBlackoutState(
        serviceId: String,
        epg: ScheduledItem?,
        isLive: Boolean,
    ): Boolean {
        Timber.d(
            "checkActiveBlackoutState() called with: serviceId = " + serviceId + ", epg = " + epg + ", isLive = " + isLive
        )
        epg?.let {
            if (isLive && blackoutStateValidator.isLiveBlackout(
                    epg.channel,
                    epg,
                    serviceId,
                    isLive
                ) ||
                !isLive && blackoutStateValidator.isArchiveBlackout(
                    epg.channel,
                    epg,
                    serviceId,
                    isLive
                )
            ) {
                val isPartialBlackout = blackoutStateValidator.isPartialBlackout(
                    epg.channel,
                    epg,
                    serviceId
                )
                throw if (!isLive && isPartialBlackout) {
                    BlackoutStateValidator.PartialBlackout()
                } else {
                    BlackoutStateValidator.FullBlackout()
                }
            }
        }

        return false
    }

    private suspend fun checkTargetActions(isLive: Boolean): Boolean {
        Timber.d("checkTargetActions() called with: isLive = " + isLive)
        if (isLive || playerParams.actionsResult == null) {
            fetchActions(playerParams.channel)
        }

        processActions()

        (playerParams.actionsResult?.errorCode as? TvodActionsProvider).also { tvodActions ->

            playerParams.prerolls = fetchSwitchProgramBanner(tvodActions)
            playerParams.midrollsInfo = fetchAvodAds(tvodActions)
        }

        Timber.d("Processed player params = " + playerParams)

        return false
    }

    private suspend fun fetchSwitchProgramBanner(actions: TvodActionsProvider?) =
        if (actions?.containsAction(TvodAction.AVOD) == true) {
            adsInteractor.insertAds(BannerType.SWITCH_PROGRAM_BANNER, playerParams.contentId, actions.actions ?: emptyList())
        } else {
            emptyList()
        }

    private suspend fun fetchAvodAds(actions: TvodActionsProvider?) =
        if (actions?.containsAction(TvodAction.AVOD) == true) {
            adsInteractor.scheduleScte35(
                playerParams.contentId,
                actions.actions ?: emptyList(),
                actions.scte35
            )
        } else {
            null
        }

    private suspend fun fetchActions(channel: Channel) {

        delay(settingsRepository.getSettings()?.switchChannelActionWaitTimeoutMillis ?: 300L)

        val params = GetActionsUseCase.Param(
            channel.id,
            drmInteractor.provideDeviceName(),
            true,
            settingsRepository.getSettings()?.targetActionWaitTimeoutMillis
        )

        when (val result = getActionsUseCase(params)) {
            is Result.Success -> {
                playerParams.actionsResult = result.value
            }

            is Result.Failure -> {
                timeoutPending = result.exception is SocketTimeoutException ||
                    (result.exception is AppException.NotMappedException &&
                        (result.exception as AppException.NotMappedException).throwable?.cause is SocketTimeoutException)
            }
        }
    }

    private fun processActions() {
        Timber.d(
            "processActions() called with actionsResult " + playerParams.actionsResult?.errorCode
        )
        playerParams.actionsResult?.also { channelAction: ChannelActionMapper.ChannelAction ->
            when (channelAction) {
                is ChannelActionBase.ChannelActionWithFlag -> {
                    if (channelAction.isBuyable == true) {
                        throw ChannelActionResultFailure(channelAction)
                    }
                }

                is ChannelActionBase.ChannelActionForced -> {
                    val error = channelAction.errorCode?.error
                    throw ChannelActionFailure(error?.title, error?.code)
                }

                is ChannelActionBase.ChannelActionWithPayload -> {
                    val error = channelAction.errorCode?.error
                    throw ChannelActionUnavailable(channelAction.payload, error?.code)
                }

                is ChannelAction.NumberedChannelAction -> {
                    if (channelAction.number == 1002) {
                        throw ChannelActionTimeout(channelAction.message, channelAction.number)
                    } else {
                        throw if (channelAction.number == 1003)
                            ChannelActionRejected(
                                channelAction.message,
                                channelAction.number
                            )
                        else
                            ChannelActionCancelled(channelAction.message, channelAction.number)
                    }
                }

                is ChannelActionLabel -> {
                    throw ChannelActionCancelled(channelAction.action, null)
                }
            }
        }
    }

    private suspend fun checkParentalControl(isLive: Boolean): Boolean = try {
        val channel = playerParams.channel
        if (isLive)
            ParentalControlCheckHelper.isChannelRestricted(channel).awaitCallback()
        else
            playerParams.currentEpgEvent?.let {
                ParentalControlCheckHelper.isChannelProgramRestricted(
                    channel,
                    it
                ).awaitCallback()
            } ?: false
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        false
    }

    override fun observeCurrentProgram(isLive: Boolean): Flow<Boolean> {

        fun currentProgramWaitFlow(): Flow<Boolean> = playerParams.currentEpgEventState
            .map {
                Timber.d("currentProgramWaitFlow() received currentEpg = $it")
                if (it != null) {
                    checkEpgRelatedRestrictions(isLive)
                    true
                } else false
            }
            .distinctUntilChanged()

        return currentProgramWaitFlow()
    }
}
