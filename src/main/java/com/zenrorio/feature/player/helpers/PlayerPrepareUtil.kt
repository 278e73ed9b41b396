/*
 * Starts TV channel playback, either live or from a programme (catch-up), after checking the
 * channel for restrictions; when a restriction is found, it shows an error dialog instead. The
 * public entry points ask the exception helper about the channel first. A non-null
 * ChannelException becomes a one- or two-button dialog, and otherwise control reaches startPlay.
 * startPlay hands the stream to a running PlayerTvViewModel when the owner's parent fragment has
 * one, otherwise it starts ActivityPlayer, and then raises the channel's popularity count unless
 * parental control restricts it. prepareStreamObject is independent: it maps a PlayerConfiguration
 * to VOD stream data and lets Vod and Catchup through only when DRM reports an authorisation.
 */
package com.zenrorio.feature.player.helpers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedRequestParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapperImpl
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.player.pages.tv.PlayerTvViewModel
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.error.ChannelException
import com.zenrorio.feature.tvguide.error.IExceptionHelper
import com.zenrorio.feature.tvguide.error.OttErrorException
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.settings.model.Vendor
import com.zenrorio.tools.extensions.addImmerviveFlagForDecorView
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.toLiveIntent
import com.zenrorio.tv.categories.type.CategoryType
import app.epg.model.Channel2
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The context must be an Activity whenever ActivityPlayer is already active, because startPlayer
 * casts it in that case; the other collaborators are resolved lazily through Koin.
 */
class PlayerPrepareUtil(private val context: Context) : KoinComponent {

    /**
     * Built directly rather than injected; turns a configuration plus the DRM domain code into a
     * VodStreamData.
     */
    private val playerConfigurationToStreamDataMapper: PlayerConfigurationToVodStreamDataMapper = PlayerConfigurationToVodStreamDataMapperImpl()

    private val drmInteractor: DrmInteractor by inject()
    private val exceptionHelper: IExceptionHelper by inject()
    private val appDatabase: AppDatabase by inject()

    private val statisticTvSender:StatisticSender by inject()

    /**
     * Replaced on every showErrorDialog call; the button listeners dismiss whatever dialog is
     * stored here at click time, so only the latest dialog is reachable through this field.
     */
    private var errorDialog: Dialog? = null

    private val platformVendorProvider: PlatformVendorProvider by inject()

    /**
     * The statistic is sent before the channel check, so it is recorded even when an error dialog
     * blocks playback.
     */
    fun checkAuthAndStartPlayLive(
        channel: Channel,
        categoryId: String = App.instance.channelsProvider.getAllCategoryKey(),
        launcher: ActivityResultLauncher<Intent>? = null,
        categoryType: CategoryType = CategoryType.NONE,
        owner: Fragment? = null,
        statisticEvent: RawStatisticEvent? = null
    ) {
        sendChannelPressedStatistic(statisticEvent)
        // The error path passes a null launcher, so the auth page opened from the dialog is
        // started through the context rather than through the caller's launcher.
        checkChannelExceptions(channel)?.let { exception ->
            createErrorDialog(exception, channel, null, null)
        } ?: run {
            startPlay(channel, null, categoryId, launcher, categoryType, owner)
        }
    }

    /**
     * Trailers are returned unchecked; Vod and Catchup come back null when DRM reports no
     * authorisation. The domain code is read from the interactor on every call.
     */
    fun prepareStreamObject(playerConfiguration: PlayerConfiguration): StreamData? {
        return when (val streamData = toVodStreamData(playerConfiguration, drmInteractor.getDomainCode())) {
            is VodStreamData.Vod, is VodStreamData.Catchup -> checkExceptions(streamData)
            is VodStreamData.Trailer -> streamData
        }
    }

    private fun checkExceptions(streamData: VodStreamData): VodStreamData? {
        // The result is nullable: the then extension uses isAuthorizedAny to decide whether
        // streamData or null is returned.
        return drmInteractor.isAuthorizedAny().then(streamData)
    }

    private fun toVodStreamData(playerConfiguration: PlayerConfiguration, domainCode: String): VodStreamData {
        return playerConfigurationToStreamDataMapper.map(
            PlayerConfigurationToVodStreamDataMapper.Param(playerConfiguration, domainCode)
        )
    }

    private fun checkChannelExceptions(channel: Channel): ChannelException? {
        return exceptionHelper.checkChannelForException(channel)
    }

    private fun createErrorDialog(
        channelException: ChannelException,
        channel: Channel,
        program: PlayerEpgEvent? = null,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        // EXCEPTION_MDS_IS_NOT_AVAILABLE shows nothing and does not start playback; EXCEPTION_4
        // gets a dismiss-only dialog; every other type gets the two-button dialog that can open
        // the auth page.
        when (channelException.exceptionType) {
            OttErrorException.EXCEPTION_MDS_IS_NOT_AVAILABLE -> Unit
            OttErrorException.EXCEPTION_4 -> {
                showOneActionErrorDialog(channelException)
            }

            else -> {
                showAuthErrorDialog(channelException, program, channel, launcher)
            }
        }
    }

    private fun startPlay(
        channel: Channel,
        program: EpgEvent?,
        categoryId: String,
        launcher: ActivityResultLauncher<Intent>?, categoryType: CategoryType, parentFragment: Fragment?
    ) {
        // requireParentFragment throws IllegalStateException when the owner has no parent
        // fragment; that case, like a null owner, is treated as having no running player.
        val viewModel = try {
            parentFragment?.requireParentFragment()?.getViewModel<PlayerTvViewModel>()
        } catch (e: IllegalStateException) {
            null
        }

        // A found view model means the call comes from inside the player's own fragment tree, so
        // the stream is swapped in place instead of starting a new activity.
        if (viewModel != null) {
            returnToRunningPlayer(program, channel, categoryId, categoryType, viewModel)
        } else {
            startPlayer(channel, program, categoryId, categoryType, launcher)
        }

        // Runs after either branch; the popularity update does not depend on whether playback
        // actually started.
        updateChannelInPopular(channel)
    }

    private fun returnToRunningPlayer(
        program: EpgEvent?,
        channel: Channel,
        categoryId: String,
        categoryType: CategoryType,
        viewModel: PlayerTvViewModel
    ) {
        // A null program selects a live stream. Otherwise a catch-up stream is built for that
        // programme, starting at DEFAULT_CATCHUP_PLAYER_POSITION. The channel must really be a
        // Channel2, or the cast throws ClassCastException.
        viewModel.setNewStreamData(when(program){
            null -> IpTvStreamData.IpTvLive(
                channel as Channel2,
                CategoryItem(categoryId, categoryType),
                null
            )

            else -> IpTvStreamData.IpTvCatchup(
                channel as Channel2,
                CategoryItem(categoryId, categoryType),
                PlayerEpgEvent(program),
                DEFAULT_CATCHUP_PLAYER_POSITION
            )
        })
    }

    private fun startPlayer(
        channel: Channel,
        program: EpgEvent?,
        categoryId: String,
        categoryType: CategoryType, launcher: ActivityResultLauncher<Intent>?
    ) {
        val intentActivityPlayer =
            Intent(context, ActivityPlayer::class.java).toLiveIntent(
                channel,
                program,
                categoryId,
                categoryType
            )
        // When the player is already active, the launcher is ignored: CLEAR_TOP brings the
        // existing ActivityPlayer back to the top, and FORWARD_RESULT passes the result on to the
        // original caller.
        if (ActivityPlayer.isPlayerActive()) {
            /**
             * The existing instance of {@link ActivityPlayer}
             * is brought back to the top.
             */
            intentActivityPlayer.apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_FORWARD_RESULT
            }
            (context as Activity).startActivity(intentActivityPlayer)
        } else {
            // A supplied launcher is preferred, so the caller receives the player's result;
            // without one, the player is started directly from the context.
            if (launcher != null) {
                launcher.launch(intentActivityPlayer)
            } else {
                context.startActivity(intentActivityPlayer)
            }
        }
    }

    fun startPlayLive(
        channel: Channel,
        categoryId: String = App.instance.channelsProvider.getAllCategoryKey(),
        launcher: ActivityResultLauncher<Intent>? = null,
        categoryType: CategoryType = CategoryType.NONE,
        owner: Fragment? = null
    ) {
        startPlay(channel, null, categoryId, launcher, categoryType, owner)
    }

    /**
     * If no channel matches the event's channelID, nothing happens beyond the log line. Unlike the
     * live path, the statistic is sent only after playback has been started.
     */
    fun startReplay(
        epgEvent: EpgEvent,
        categoryId: String = App.instance.channelsProvider.getAllCategoryKey(),
        launcher: ActivityResultLauncher<Intent>? = null,
        categoryType: CategoryType = CategoryType.NONE,
        owner: Fragment? = null,
        statisticEvent: RawStatisticEvent? = null
    ) {
        "startPlayReplay: event ${epgEvent.name}".logd("PlayerPrepareUtil")
        App.instance.channelsProvider.getChannelByMdsId(epgEvent.channelID)?.let { channel ->
            checkChannelExceptions(channel)?.let { exception ->
                createErrorDialog(exception, channel, PlayerEpgEvent(epgEvent), null)
            } ?: run {
                startReplay(channel, epgEvent, categoryId, launcher, categoryType, owner,statisticEvent)
            }
        }
    }

    /**
     * A null program asks the auth page for channel access; a programme asks for that specific
     * programme.
     */
    private fun getTvParams(program: PlayerEpgEvent?, channel: Channel) = when (program) {
        null -> ActivityRalnoRaSteppedRequestParams.TvChannelParams(channel as Channel2)
        else -> ActivityRalnoRaSteppedRequestParams.TvProgrammParams(channel as Channel2, program)
    }

    /**
     * Only builds the intent for the auth page; the caller decides how it is launched.
     */
    private fun openAuthPage(
        program: PlayerEpgEvent?,
        channel: Channel
    ) = ActivityRalnoRa.createIntent(
            context, getTvParams(program, channel)
        )

    /**
     * Only the positive button is expected in this layout, and it just dismisses the dialog.
     */
    private fun showOneActionErrorDialog(channelException: ChannelException) {
        showErrorDialog(channelException.message, {
            when (it.id) {
                R.id.positive -> errorDialog?.dismiss()
                else -> Unit
            }
        }, R.layout.basic_dialog_one_action)
    }

    private fun showAuthErrorDialog(
        channelException: ChannelException,
        program: PlayerEpgEvent?,
        channel: Channel,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        showErrorDialog(channelException.message, {
            when (it.id) {
                R.id.negative -> {
                    errorDialog?.dismiss()
                }
                R.id.positive -> {
                    errorDialog?.dismiss()
                    // When the launcher is non-null, launch returns Unit, so the elvis fallback
                    // runs only when no launcher was given.
                    launcher?.launch(openAuthPage(program, channel))
                        ?: run { context.startActivity(openAuthPage(program, channel)) }
                }
                else -> Unit
            }
        }, R.layout.basic_dialog_two_action)
    }

    /**
     * The safe-call findViewById lookups let layouts without a negative button, such as the
     * one-action layout, reuse this method. Cancelling also dismisses the dialog, and one vendor
     * value additionally gets the immersive decor-view flag before the dialog is shown.
     */
    private fun showErrorDialog(exceptionMessage: String?, clickListener: View.OnClickListener, layout: Int) {
        errorDialog = Dialog(context).apply {
            setContentView(layout)
            setOnCancelListener { it.dismiss() }
            findViewById<TextView>(R.id.description)?.text = exceptionMessage
            findViewById<Button>(R.id.positive)?.setOnClickListener(clickListener)
            findViewById<Button>(R.id.negative)?.setOnClickListener(clickListener)
            if(platformVendorProvider.vendor == Vendor.Sber){window?.addImmerviveFlagForDecorView()}
            show()
        }
    }

    private fun startReplay(
        channel: Channel,
        program: EpgEvent,
        categoryId: String,
        launcher: ActivityResultLauncher<Intent>?,
        categoryType: CategoryType, parentFragment: Fragment?,
        statisticEvent: RawStatisticEvent? = null
    ) {
        // The start-over toast appears after startPlay, whichever branch it took.
        startPlay(channel, program, categoryId, launcher, categoryType, parentFragment)
        Toast.makeText(
            context,
            R.string.tv_action_start_over,
            Toast.LENGTH_LONG
        ).show()

        statisticEvent?.let { statisticTvSender.sendStatistic(it)  }
    }

    private fun updateChannelInPopular(channel: Channel) {
        // A null serviceID returns at once, and an unknown MDS id skips the update. Throwing
        // inside doOnSuccess ends the chain before flatMap, so a restricted channel never reaches
        // updateChannelPopular. The subscription is not awaited.
        App.instance.channelsProvider.getChannelMdsIdByServiceId(channel.serviceID ?: return)?.let { id ->
            // Restricted channels are not counted as popular
            ParentalControlCheckHelper
                .isCategoryRestrictedForChannel(channel)
                .doOnSuccess { isRestrict ->
                    if (isRestrict) throw ParentalControlCheckHelper.ChannelRestrictException()
                }
                .flatMap { appDatabase.updateChannelPopular(id) }
                .subscribe()
        }
    }

    /**
     * A null event is skipped, so callers may pass their optional statistic straight through.
     */
    private fun sendChannelPressedStatistic(statisticEvent: RawStatisticEvent?) {
        if (statisticEvent != null) {  statisticTvSender.sendStatistic(statisticEvent)}
    }


    companion object {
        /**
         * A catch-up started by returnToRunningPlayer always begins at position 0, the start of
         * the programme.
         */
        private const val DEFAULT_CATCHUP_PLAYER_POSITION = 0L
    }
}
