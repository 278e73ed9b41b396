/*
 * Starts playback of a TV channel or a replay, either by handing stream data to a player view
 * model owned by the calling fragment's parent or by starting ActivityPlayer. playLiveChannel and
 * playReplay first ask the error provider about the channel. A non-null error opens an error or
 * access dialog instead of playing, and null goes on to playChannel. Every dialog is built by
 * showAlertDialog, and the last one shown is kept in a field so the button handlers can dismiss
 * it. After each start a background parental-control check runs and, if the channel is not
 * restricted, bumps its popularity in the database. loadStreamData separately maps a player
 * configuration to VOD stream data, applying the offline policy to VOD and catchup but not to
 * trailers.
 */
package app.player.launch

import com.zenrorio.R
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.auth.session.SessionService
import app.categories.ChannelsProvider
import com.zenrorio.database.AppDatabase
import app.device.vendor.DeviceVendorDetector
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.extensions.putPlayerPayload
import app.extensions.setImmersive
import com.zenrorio.feature.player.pages.tv.PlayerTvViewModel as IpTvPlayerPresenter
import app.player.vod.VodStreamMapper
import app.player.vod.VodStreamMapperImpl
import app.tvguide.category.CategoryItems
import app.util2.applyPolicy
import channel.status.ErrorProvider as ChannelStatusHelper
import channel.status.ErrorMessage
import com.zenrorio.feature.tvguide.error.OttErrorException as StatusCode
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedRequestParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.settings.model.Vendor
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import statistics.AnalyticsEvent as EventStat
import statistics.StatisticSender

class PlayerLauncher(private val context: Context) : KoinComponent {
    /**
     * Each showAlertDialog call overwrites this, so the click handlers dismiss whichever dialog
     * was shown last.
     */
    private var dialog: Dialog? = null

    /**
     * Built directly rather than injected; only loadStreamData uses it.
     */
    private val streamLoader: VodStreamMapper = VodStreamMapperImpl()
    /**
     * Supplies deviceName for stream mapping and the offline flag for the VOD policy.
     */
    private val streamService by inject<SessionService>()
    /**
     * Its getError result decides the flow: null means the channel may play, anything else routes
     * to handleResolveResult.
     */
    private val streamResolver by inject<ChannelStatusHelper>()
    /**
     * Used only to update a channel's popularity once the parental check passes.
     */
    private val accessChecker by inject<AppDatabase>()
    private val eventLogger by inject<StatisticSender>()
    /**
     * The detected vendor decides whether dialog windows are made immersive.
     */
    private val settingsProvider by inject<DeviceVendorDetector>()
    private val channelRepository by inject<ChannelsProvider>()

    /**
     * Yes and No share one listener, which tells them apart by view id. The view lookups are
     * null-safe, so a layout without a description or button just skips that part. Cancelling with
     * back or an outside tap goes through dismissDialog.
     */
    private fun showAlertDialog(text: String?, alertDialogButtonClickListener: View.OnClickListener, layoutResId: Int) {
        Dialog(context).apply {
            setContentView(layoutResId)
            setOnCancelListener { dismissDialog(it) }

            findViewById<TextView>(R.id.description)?.text = text
            findViewById<Button>(R.id.btnYes)?.setOnClickListener(alertDialogButtonClickListener)
            findViewById<Button>(R.id.btnNo)?.setOnClickListener(alertDialogButtonClickListener)

            // Only on Sber devices is the dialog window switched to immersive mode.
            if (settingsProvider.getVendor() is Vendor.Sber) {
                window?.setImmersive()
            }
        }.also {
            it.show()
            // Stored after show() so a handler that fires later dismisses this instance.
            dialog = it
        }
    }

    private fun dismissDialog(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }

    private fun showErrorDialog(message: ErrorMessage) {
        // Only Yes closes this dialog, through errorDialogClickListener; No is ignored and
        // cancelling still works.
        message.message.showAlertDialog(R.layout.layout_alert_dialog_error_from_server) { errorDialogClickListener(it) }
    }

    private fun errorDialogClickListener(view: View) {
        when (view.id) {
            R.id.btnYes -> dialog?.dismiss()
            else -> return
        }
    }

    /**
     * Receiver form that lets callers write message.showAlertDialog(layout) { ... } with the text
     * first.
     */
    private fun String?.showAlertDialog(layoutResId: Int, alertDialogButtonClickListener: View.OnClickListener) {
        showAlertDialog(this,
                alertDialogButtonClickListener, layoutResId)
    }

    private fun playChannel(
            channel: Channel2,
            epgEvent: ScheduledItem?,
            playerLauncher: ActivityResultLauncher<Intent>?,
            currentItem: CategoryItem?,
            fragment: Fragment?,
    ) {
        // An explicit category wins; otherwise the channel's category is looked up and
        // CategoryItems.orDefault fills in a default.
        val category = currentItem ?: CategoryItems.orDefault(channelRepository.findCategoryItemForChannel(channel))

        // A missing fragment or parent gives null, and an IllegalStateException from the view
        // model lookup is also treated as no embedded player, so both cases fall back to starting
        // the activity.
        val ipTvFragment = try {
            fragment?.parentFragment?.let {
                it.getViewModel<IpTvPlayerPresenter>()
            }
        } catch (e: IllegalStateException) {
            null
        }

        if (ipTvFragment == null) {
            launchPlayerActivity(channel, epgEvent, category, playerLauncher)
        } else
            setFragmentStreamData(epgEvent, channel, category, ipTvFragment)

        // The parental check runs after playback has already started, on both paths.
        checkParentalControl(channel)
    }

    private fun setFragmentStreamData(
            epgEvent: ScheduledItem?,
            channel: Channel2,
            category: CategoryItem,
            fragment: IpTvPlayerPresenter,
    ) {
        val data =
                epgEvent?.let {
                    // With an EPG event the embedded player gets catchup data starting at position
                    // 0; without one it gets live data.
                    IpTvStreamData.IpTvCatchup(channel, category, PlayerEpgEvent(it), 0L)
                } ?: IpTvStreamData.IpTvLive(channel, category, null)
        fragment.setNewStreamData(data)
    }

    private fun launchPlayerActivity(
            channel: Channel2,
            epgEvent: ScheduledItem?,
            category: CategoryItem?,
            resultActivityLauncher: ActivityResultLauncher<Intent>?,
    ) {
        // If ActivityPlayer is already active, CLEAR_TOP reuses the running instance and
        // FORWARD_RESULT passes the result on to the original caller. That branch casts context to
        // Activity, so context must be one there. Otherwise the result launcher is used when
        // given, so the caller receives a result, or else a plain startActivity.
        Intent(context, ActivityPlayer::class.java).putPlayerPayload(channel, epgEvent, category).also { intent ->
            if (ActivityPlayer.isPlayerActive()) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_FORWARD_RESULT
                (context as Activity).startActivity(intent)
            } else {
                if (resultActivityLauncher != null) {
                    resultActivityLauncher.launch(intent)
                } else {
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Replay path: starts playback, then shows a long toast, then sends the analytics event if one
     * was given.
     */
    private fun playWithToast(channel: Channel2, epgEvent: ScheduledItem?, category: CategoryItem?, resultActivityLauncher: ActivityResultLauncher<Intent>?, fragment: Fragment?, analyticsEvent: EventStat?) {
        playChannel(channel, epgEvent, resultActivityLauncher, category, fragment)
        Toast.makeText(context, R.string.notification_payment_required_not_available_to_play, Toast.LENGTH_LONG).show()

        analyticsEvent?.let { eventLogger.send(it) }
    }

    /**
     * Goes straight to playChannel with no error check, dialog or analytics.
     */
    fun openChannelEntry(channel: Channel2, category: CategoryItem? = null, resultActivityLauncher: ActivityResultLauncher<Intent>? = null, fragment: Fragment? = null) {
        playChannel(channel, null, resultActivityLauncher, category, fragment)
    }

    private fun checkParentalControl(channel: Channel2) {
        // The restriction flag is turned into an error by throwIfRestricted, which ends the chain
        // before the popularity update. A null channel id is sent as an empty string.
        ParentalControlCheckHelper.checkChannelEpgRestriction(channel)
                .doOnSuccess { ParentalRestrictionCheck.throwIfRestricted(it) }
                .flatMapCompletable { accessChecker.updateChannelPopular(channel.id.orEmpty()).ignoreElement() }
                .subscribe()
    }

    private fun resolveStream(channel: Channel2): ErrorMessage? {
        return streamResolver.getError(channel)
    }

    fun playReplay(
            epgEvent: ScheduledItem,
            category: CategoryItem?,
            resultActivityLauncher: ActivityResultLauncher<Intent>? = null,
            fragment: Fragment? = null,
            statisticsLogPlayUseCase: EventStat? = null
    ) {
        "startPlayReplay: event ${epgEvent.name}"
        // An unknown channel id ends the call silently, with no dialog, toast or analytics.
        val channel = channelRepository.findChannelById(epgEvent.channelID) ?: return
        // On an error the event is passed along so the access screen can target the programme;
        // analytics are sent only on the success path, through playWithToast.
        resolveStream(channel)?.let { statusMessage ->
            handleResolveResult(statusMessage, channel, PlayerEpgEvent(epgEvent), null)
        } ?: playWithToast(channel, epgEvent, category, resultActivityLauncher, fragment, statisticsLogPlayUseCase)
    }

    private fun handleResolveResult(statusMessage: ErrorMessage, channel: Channel2, event: PlayerEpgEvent?, logPlayUseCase: ActivityResultLauncher<Intent>?) {
        // MDS-not-available shows nothing and does not play. EXCEPTION_4 shows the server error
        // dialog. Any other code offers the access dialog.
        when (statusMessage.error) {
            StatusCode.EXCEPTION_MDS_IS_NOT_AVAILABLE -> {
            }
            StatusCode.EXCEPTION_4 -> {
                showErrorDialog(statusMessage)
            }
            else -> showAccessDialog(statusMessage, event, channel, logPlayUseCase)
        }
    }

    private fun showAccessDialog(statusMessage: ErrorMessage, event: PlayerEpgEvent?, channel: Channel2, logPlayUseCase: ActivityResultLauncher<Intent>?) {
        // Uses its own layout; No just dismisses, Yes goes on to ActivityRalnoRa.
        statusMessage.message.showAlertDialog(2131624002) { onAccessDialogClick(logPlayUseCase, event, channel, it) }
    }

    private fun onAccessDialogClick(logPlayUseCase: ActivityResultLauncher<Intent>?, event: PlayerEpgEvent?, channel: Channel2, view: View) {
        when (view.id) {
            R.id.btnNo -> dialog?.dismiss()
            R.id.btnYes -> {
                dialog?.dismiss()

                // Both shown callers pass null here, so ActivityRalnoRa is started through
                // context.
                if (logPlayUseCase != null) {
                    logPlayUseCase.launch(buildAuthIntent(event, channel))
                } else {
                    context.startActivity(buildAuthIntent(event, channel))
                }
            }
            else -> return

        }
    }

    private fun buildAuthIntent(event: PlayerEpgEvent?, channel: Channel2): Intent =
            ActivityRalnoRa.createIntent(context, buildAuthParams(event, channel))

    /**
     * A replay event gives programme params, e.g. from playReplay; live playback passes null and
     * gets channel params.
     */
    private fun buildAuthParams(event: PlayerEpgEvent?, channel: Channel2): ActivityRalnoRaSteppedRequestParams =
            event?.let { ActivityRalnoRaSteppedRequestParams.TvProgrammParams(channel, it) }
                    ?: ActivityRalnoRaSteppedRequestParams.TvChannelParams(channel)

    fun playLiveChannel(
            channel: Channel2,
            category: CategoryItem? = null,
            resultActivityLauncher: ActivityResultLauncher<Intent>? = null,
            fragment: Fragment? = null,
            statisticsUseCase: EventStat? = null
    ) {
        // Logged before the error check, so the event is sent even when playback is blocked,
        // unlike in playReplay.
        logEvent(statisticsUseCase)

        resolveStream(channel)?.let { statusMessage ->
            handleResolveResult(statusMessage, channel, null, null)
        } ?: return playChannel(channel, null, resultActivityLauncher, category, fragment)
    }

    private fun logEvent(statisticsUseCase: EventStat?) {
        statisticsUseCase?.let { eventLogger.send(it) }
    }

    fun loadStreamData(playerConfiguration: PlayerConfiguration, positionId: String? = null): StreamData {

        val streamData = streamLoader.map(VodStreamMapper.Param(playerConfiguration, streamService.deviceName, positionId))

        // The when covers all three VodStreamData subtypes; trailers are returned unchanged.
        return when (streamData) {
            is VodStreamData.Vod, is VodStreamData.Catchup -> applyVodPolicy(streamData)
            is VodStreamData.Trailer -> streamData
        }
    }

    private fun applyVodPolicy(vodStreamData: VodStreamData): VodStreamData =
            applyPolicy(streamService.isOffline(), vodStreamData)

    companion object {
        private val TAG = PlayerLauncher::class.java.simpleName
    }

    /**
     * Turns a true restriction result into ChannelRestrictException so the Rx chain in
     * checkParentalControl fails and skips the popularity update.
     */
    object ParentalRestrictionCheck {
        fun throwIfRestricted(isRestricted: Boolean) {
            if (isRestricted) {
                throw ParentalControlCheckHelper.ChannelRestrictException()
            }
        }
    }
}
