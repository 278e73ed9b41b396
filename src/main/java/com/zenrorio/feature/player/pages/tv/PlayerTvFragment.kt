/*
 * Plays live and catch-up TV for one channel. onCreate reads IpTvStreamData from the arguments and
 * opens it in PlayerTvViewModel. createPlayerManager then builds a TvPlayerManager whose
 * tvViewManager callbacks mostly forward player events to the view model. The other way,
 * onViewCreated observes the view model's LiveData and turns it into manager commands, updates to
 * the adapter's two rows, overlays, dialogs and toasts. Key presses, back presses and the ads
 * overlay all end up showing the controls, hiding them, or restarting their delayed hide.
 */
package com.zenrorio.feature.player.pages.tv

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Row
import com.zenrorio.R
import com.zenrorio.android.telvebex.TelveBexViewModel
import com.zenrorio.android.telvebex.data.TnsCounterResultWrapper
import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.dialog.PinDialogImpl
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.player.AbstractPlayerFragmentFactory
import com.zenrorio.feature.player.base.BaseAdsPlayerFragment
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.quality.QualityControlFragment
import com.zenrorio.feature.player.pages.ratio.RatioControlFragment
import com.zenrorio.feature.player.pages.tracks.audio.AudioTracksControlFragment
import com.zenrorio.feature.player.pages.tracks.subtitles.SubtitlesControlFragment
import com.zenrorio.feature.player.pages.tv.listener.BlockedSoScrollListener
import com.zenrorio.feature.player.pages.tv.model.TelveBexStatisticItem
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.feature.player.pages.vod.model.AdNext
import com.zenrorio.feature.streaming.error.ErrorMessage
import com.zenrorio.feature.streaming.tv.TvPlayerManager
import com.zenrorio.feature.streaming.tv.TvPlayerParams
import com.zenrorio.feature.streaming.tv.TvStreamingErrorHandler
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.helpers.constant.AudioTracks
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Quality
import com.zenrorio.tools.helpers.constant.Ratio
import com.zenrorio.tools.helpers.constant.Subtitles
import com.zenrorio.tools.helpers.model.ProgramsRow
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.custom.ProgramListRowView
import com.zenrorio.ui.presenters.row.player.TvPlayerControlRowPresenter
import com.zenrorio.ui.presenters.row.player.TvPlayerProgramsRowPresenterImpl
import com.zenrorio.util.architecture.State
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The TV player screen: the video with its controls row (channel, programme, seek bar, buttons)
 * and the channel's programmes below it. It drives a TvPlayerManager with the commands of
 * PlayerTvViewModel and reports the manager's events back to it.
 */
class PlayerTvFragment : BaseAdsPlayerFragment<TvPlayerManager>(), BlockedSoScrollListener {

    companion object {
        val TAG: String = PlayerTvFragment::class.java.simpleName
        /**
         * The buying screen is named here as a string and opened with setClassName in openBuyPage.
         * The same name also prefixes the key of the request extra.
         */
        private const val BUY_ACTIVITY = "com.zenrorio.feature.pay.guided.ActivityBuyStepped"

        /**
         * The stream data is stored in the arguments, which Android keeps when it re-creates the
         * fragment; onCreate reads it back under the same key.
         */
        fun newInstance(streamData: IpTvStreamData): PlayerTvFragment =
            PlayerTvFragment().apply {
                arguments = Bundle().apply { putParcelable(AbstractPlayerFragmentFactory.STREAM_DATA, streamData) }
            }
    }

    /**
     * Koin's viewModel() ties both view models to this fragment, so they and their state outlive
     * configuration changes of the view.
     */
    override val viewModel: PlayerTvViewModel by viewModel()
    private val telveBexViewModel: TelveBexViewModel by viewModel()

    private val blackoutStateValidator: BlackoutStateValidator by inject()
    private val blackoutToBoMessageMapper: BlackoutToBoMessageMapper by inject()
    private val drmInteractor: DrmInteractor by inject()
    private val getActionsUseCase: GetActionsUseCase by inject()
    private val settingsRepository: SettingsRepository by inject()

    /**
     * One PIN dialog per fragment; onDestroyView dismisses it so it does not outlive the view.
     */
    private val pinDialog: PinDialog = PinDialogImpl()

    /**
     * Lazy, so the view model and repository are first read when the adapter needs the presenter,
     * after the fragment is attached.
     */
    private val controlRowPresenter by lazy {
        TvPlayerControlRowPresenter(
            viewModel.playerActionsListener,
            viewModel.buttonsStateValidator,
            this,
            settingsRepository,
        )
    }

    private val programsRowPresenter by lazy {
        TvPlayerProgramsRowPresenterImpl(
            FocusHighlight.ZOOM_FACTOR_NONE,
            R.id.manage_vertical_grid,
            OnItemViewClickedListener { _, item, _, _: Row? -> viewModel.onEventClicked(item) },
            object : ProgramListRowView.OnDownFocusSearchListener {
                // Moving focus down from the programmes row restarts the delayed hide of the
                // controls.
                override fun onFocusDown(focused: View, selectedPosition: Int) {
                    sendHideMessageDelayed()
                }
            },
        )
    }

    /** The controls row at 0 and the programmes row at 1. */
    val adapter: ArrayObjectAdapter by lazy {
        // Chooses the presenter by row class, so the controls row and the programmes row can share
        // one adapter.
        ArrayObjectAdapter(
            ClassPresenterSelector()
                .addClassPresenter(TvPlayerManageRow::class.java, controlRowPresenter)
                .addClassPresenter(ProgramsRow::class.java, programsRowPresenter)
        )
    }

    /**
     * These tags match the ones newOverlay passes to show() for the subtitle and audio dialogs, so
     * they are the dialogs that can be found by tag.
     */
    override val dialogsToCloseAtAdsTAGs: List<String>
        get() = listOf("AudioTracksControlFragment", "SubtitlesControlFragment")

    /**
     * requireNotNull throws IllegalArgumentException if the view model has no channel yet. For
     * catch-up, the start position comes from the stream data and the current programme from the
     * view model. For live, the start is 0 and no programme is passed.
     */
    override fun createPlayerManager(): TvPlayerManager {
        val channel = requireNotNull(viewModel.channel) { "no channel to play" }
        val params = TvPlayerParams(
            channel = channel,
            startPosition = (viewModel.streamData as? IpTvStreamData.IpTvCatchup)?.startPosition ?: 0L,
            currentEpgEvent = viewModel.currentEvent.takeIf { viewModel.streamData is IpTvStreamData.IpTvCatchup },
            contentId = channel.contentId,
            adsPlaceName = AdsPlaceName.SWITCH_PROGRAM_BANNER,
            adsPlaceType = AdsPlaceType.TYPE_SWITCH_PROGRAM_BANNER,
        )
        return TvPlayerManager(
            tvViewManager = tvViewManager,
            params = params,
            logger = logger,
            videoErrorHandler = TvStreamingErrorHandler(logger),
            player = videoPlayer,
            adsStatisticManager = adsStatisticsManager,
            statisticRepository = statisticsRepository,
            ottSignalStatusHelper = ottSignalStatusHelper,
            epgProvider = epgProvider,
            adsInteractorWrapper = adsInteractorWrapper,
            blackoutStateValidator = blackoutStateValidator,
            drmInteractor = drmInteractor,
            getActionsUseCase = getActionsUseCase,
            settingsRepository = settingsRepository,
        )
    }

    /**
     * The manager's callbacks into the screen. Most forward straight to the view model; the rest
     * drive the video view, the error text, toasts and the PIN dialog.
     */
    private val tvViewManager = object : TvPlayerManager.TvViewManager {
        override fun blockedStartOverToLive() {
            toastMessageReceived(getString(R.string.need_subscription))
        }

        // A blackout change does not act on the state here; it makes the view model prepare its
        // data again.
        override fun onBlackOutStateReceive(state: Blackout) {
            logger.d(TAG, "onBlackOutStateReceive: $state")
            viewModel.prepareData()
        }

        override fun onFavoriteStateChanged(isFavorite: Boolean?) = viewModel.onFavoriteStateChanged(isFavorite)

        override fun updateAdProgress(progressInSeconds: Long) = viewModel.updateProgress(progressInSeconds)

        override fun updateLiveProgress(progressInSeconds: Long) = viewModel.updateProgress(progressInSeconds)

        override fun updateArchiveProgress(progressInSeconds: Long) = viewModel.updateProgress(progressInSeconds)

        override fun updateProgram(currentEpgEvent: EpgEvent?) = viewModel.onProgramUpdated(currentEpgEvent)

        override fun onStartStreaming() {}

        override fun onRestartStreaming() {}

        override fun onVideoStatusChanged(status: VideoPlayerStatus) = viewModel.onVideoStatus(status)

        // The manager's current track settings are read when the callback fires and handed to the
        // view model.
        override fun onAudioTracksStateChanged() =
            viewModel.onAudioTracksStateChanged(playerManager.playerParams.audioTracksSettings)

        override fun onSubtitleStateChanged() =
            viewModel.onSubtitlesStateChanged(playerManager.playerParams.subtitleSettings)

        override fun setPlayerBackground(url: String) {}

        // A background reset shows the curtain. setPlayerBackground above does nothing, so no
        // image is ever drawn.
        override fun resetPlayerBackground() = videoPlayer.showCurtain()

        // The cause picks the screen. A parental restriction asks for a PIN, and a blackout shows
        // its configured text. A buy-action error first passes the channel's buy option to the
        // view model and then shows the message, as every other error does. A string resource,
        // when set, wins over the raw text.
        override fun showError(msg: ErrorMessage) {
            logger.d(TAG, "showError: $msg")
            when (val cause = msg.cause) {
                is ParentalControlCheckHelper.ParentalControlRestrictException -> onParentalControlRestricted()
                is BlackoutStateValidator.BlackOutError, is BlackoutStateValidator.BlackOutStartOverError -> showFullScreenError(blackoutMessage())
                is ActionsMapper.ActionError.BuyActionReceivedError -> {
                    viewModel.onChannelActionBuyReceived(cause.channelActionResult)
                    showFullScreenError(msg.resId?.let { getString(it) } ?: msg.text)
                }
                else -> showFullScreenError(msg.resId?.let { getString(it) } ?: msg.text)
            }
        }

        // Clearing is a null message, which empties and hides the error text.
        override fun hideError() = showFullScreenError(null)

        override fun showLoading() = videoPlayer.showLoading()

        override fun hideLoading() = videoPlayer.hideLoading()

        override fun hideBackground() = videoPlayer.hideCurtain()

        override fun onIsPlayingAdChanged(isPlayingAd: Boolean) = viewModel.onIsPlayingAdChanged(isPlayingAd)

        override fun onAdsMarkersReceived(markers: List<Long>) = viewModel.onAdsMarkersReceived(markers)

        override fun onAdsReceived(adNext: AdNext) = viewModel.onAdsReceived(adNext)

        override fun allowedAgeRatingProgramStarted() {}
    }

    /**
     * Reads the stream data first, so the view model is open before the view is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val streamData = arguments?.let {
            // The typed getParcelable exists from TIRAMISU on. Older systems use the deprecated
            // call with a safe cast, which gives null for a wrong type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(AbstractPlayerFragmentFactory.STREAM_DATA, IpTvStreamData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(AbstractPlayerFragmentFactory.STREAM_DATA) as? IpTvStreamData
            }
        }
        // Opens only when the view model has no stream yet, so a view model kept across
        // re-creation is not opened again.
        if (streamData != null && viewModel.streamData == null) viewModel.open(streamData)
        viewModel.setCurrentPage(::sendAppCollapsed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a channel there is nothing to play. The activity is closed and none of the
        // observers below are set up.
        if (viewModel.channel == null) {
            requireActivity().finish()
            return
        }
        // Both runnables are posted to the grid's queue, so they run after this method returns and
        // the view is attached.
        binding.manageVerticalGrid.post(binding.manageVerticalGrid.PlayerTvFragmentManageAlignmentRunnable())
        binding.manageVerticalGrid.post(ManageGridAdapterRunnable(binding.manageVerticalGrid, this))
        binding.buttonTvGuid.setOnClickListener { viewModel.sendSyncEvent() }
        viewModel.manageRowObserver.observe(viewLifecycleOwner) { onManageRowReceived(it) }
        viewModel.programsRowObserver.observe(viewLifecycleOwner) { onProgramsReceived(it) }
        viewModel.manageVisibilityObserver.observe(viewLifecycleOwner) { onManageVisibilityChanged(it) }
        viewModel.overlayFragmentObserver.observe(viewLifecycleOwner) { newOverlay(it) }
        viewModel.popupErrorObserver.observe(viewLifecycleOwner) { showPopupError(it) }
        viewModel.toastMessageObserver.observe(viewLifecycleOwner) { toastMessageReceived(it) }
        viewModel.syncEventObserver.observe(viewLifecycleOwner) { onSyncEventReceived(it) }
        viewModel.buyPageObserver.observe(viewLifecycleOwner) { openBuyPage(it) }
        viewModel.telveBexItemObserver.observe(viewLifecycleOwner) { onTelveBexItemReceived(it) }
        viewModel.favoriteStateObserver.observe(viewLifecycleOwner) { controlRowPresenter.updateToggleFavoriteButton(it) }
        viewModel.unpaidTextObserver.observe(viewLifecycleOwner) { controlRowPresenter.showUnpaidButtonWithText(it) }
        viewModel.progressObserver.observe(viewLifecycleOwner) { onProgressChanged(it) }
        // Only start, start after ads and pause change the control row's play state; other
        // statuses leave it as it is.
        viewModel.videoStatusObserver.observe(viewLifecycleOwner) { status ->
            when (status) {
                VideoPlayerStatus.STARTED, VideoPlayerStatus.STARTED_AFTER_ADS -> controlRowPresenter.onPlayingStart()
                VideoPlayerStatus.PAUSED -> controlRowPresenter.onPauseStart()
                else -> {}
            }
        }
        viewModel.ratioChanged.observe(viewLifecycleOwner) { updateRatio(it) }
        viewModel.subtitlesSelected.observe(viewLifecycleOwner) { onSubtitlesSelected(it) }
        viewModel.audioTracksSelected.observe(viewLifecycleOwner) { onAudioTracksSelected(it) }
        viewModel.subtitlesClosed.observe(viewLifecycleOwner) { sendHideMessageDelayed() }
        viewModel.audioTracksClosed.observe(viewLifecycleOwner) { sendHideMessageDelayed() }
        telveBexViewModel.heartBeatExecutionState.observe(viewLifecycleOwner) { onHeartbeatResult(it) }
        // Each non-null field of the state is one command. Several can be set at once, and they
        // then run in this order: resume, pause, restart, live, archive, channel and programme,
        // then position.
        viewModel.managerState.observe(viewLifecycleOwner) { state ->
            if (state.play != null) playerManager.resumePlaying()
            if (state.pause != null) playerManager.pause()
            if (state.restart != null) playerManager.restartPlaying()
            if (state.live != null) playerManager.switchToLive()
            state.archive?.let { playerManager.playArchive(it) }
            // With a programme the channel plays it from the archive; without one it switches to
            // the channel.
            state.selectedChannelAndProgram?.let { (channel, event) ->
                if (event != null) playerManager.playArchive(event, channel) else playerManager.switchChannel(channel)
            }
            state.selectedEvent?.let { (event, position) -> playerManager.playFromPosition(event, position) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is held by the fragment, not the view, so it is dismissed with the view.
        pinDialog.dismiss()
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        // Any key restarts the hide timer, unless an overlay fragment is open.
        if (childFragmentManager.findFragmentById(R.id.overlay) == null) sendHideMessageDelayed()
        // Only key-up acts, so a held key counts once, when it is released. Key-down returns false
        // and goes on to other handlers.
        if (event.action != KeyEvent.ACTION_UP) return false
        return when (event.keyCode) {
            KeyEvent.KEYCODE_CHANNEL_UP -> {
                viewModel.playerActionsListener.onAction(PlayerAction.TvPlayerAction.NextChannelAction)
                true
            }
            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                viewModel.playerActionsListener.onAction(PlayerAction.TvPlayerAction.PrevChannelAction)
                true
            }
            // Centre, up and down open the controls only when they are hidden and no ads overlay
            // is shown. Otherwise false lets the focused view handle the key.
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP ->
                if (!isManageShowed() && isAdsOverlayNotShown()) {
                    viewModel.showManage()
                    true
                } else false
            else -> false
        }
    }

    private fun isAdsOverlayNotShown() = getAdsIsNotAdded()

    override fun onHideAdsOverlay() = sendHideMessageDelayed()

    /**
     * The ads overlay takes the screen, so dialogs, controls and any overlay fragment are closed
     * first.
     */
    override fun onShowAdsOverlay() {
        dismissAllDialogs()
        hideManage()
        tryCloseOverlayFragment()
    }

    override fun onParentalControlRestricted() {
        pinDialog.showCheckPinDialog(requireActivity(), object : PinDialog.OnPinListener {
            // A correct PIN moves the next check further off, clears the error and has the view
            // model restart playback.
            override fun onPinSuccessfull() {
                ParentalControlCheckHelper.updateTimerBeforeNextCheck()
                showFullScreenError(null)
                viewModel.restart()
            }

            // A wrong PIN stops playback, shows the parental stop text and resets the check timer
            // through dropTimerBeforeCheck.
            override fun onPinFailed() {
                hideProgress()
                playerManager.stop()
                showFullScreenError(getString(R.string.vod_parent_stop))
                ParentalControlCheckHelper.dropTimerBeforeCheck()
            }
        })
    }

    /**
     * Hides only when isManageHideable allows it. The result tells onBackPressed whether the press
     * was used.
     */
    override fun hideManage(): Boolean =
        if (isManageHideable()) {
            viewModel.hideManage()
            true
        } else {
            false
        }

    /**
     * Back closes an overlay first. Only when none is open does it try to hide the controls.
     */
    override fun onBackPressed(): Boolean = tryCloseOverlayFragment() || hideManage()

    override fun showOverlayFragment(fragment: Fragment, tag: String) {
        super.showOverlayFragment(fragment, tag)
        // Added to the back stack under its tag, so tryCloseOverlayFragment can pop it by that
        // tag.
        childFragmentManager.beginTransaction()
            .add(R.id.overlay, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun tryCloseOverlayFragment(): Boolean {
        super.tryCloseOverlayFragment()
        // Only fragments in the overlay container count. Dialogs shown with show() are not found
        // here, so this returns false for them.
        val overlay = childFragmentManager.findFragmentById(R.id.overlay) ?: return false
        // POP_BACK_STACK_INCLUSIVE removes the overlay's own entry too, not just the entries above
        // it.
        childFragmentManager.popBackStack(overlay.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        sendHideMessageDelayed()
        return true
    }

    override fun onBlockedSoScroll() {
        toastMessageReceived(getString(R.string.need_subscription))
    }

    fun onManageRowReceived(row: TvPlayerManageRow) {
        // A controls row already at its position is replaced in place, so repeated updates never
        // stack rows. Otherwise the row is inserted there, ahead of any programmes row.
        if (adapter.size() > 0 && adapter.get(TvPlayerManageRow.MANAGE_ROW_POSITION) is TvPlayerManageRow) {
            adapter.replace(TvPlayerManageRow.MANAGE_ROW_POSITION, row)
        } else {
            adapter.add(TvPlayerManageRow.MANAGE_ROW_POSITION, row)
        }
    }

    fun onProgramsReceived(row: PositionRow?) {
        // The programmes row comes after the controls row, which may arrive later and goes first.
        val position = adapter.size() - 1
        // Only the last item is checked. Example: the adapter holds just the controls row, so size
        // 1 gives position 0, which is not a ProgramsRow, and a new row is appended at 1. A later
        // null row then removes index 1. With an empty adapter the position is -1 and a null row
        // does nothing.
        val shown = position >= 0 && adapter.get(position) is ProgramsRow
        when {
            row == null -> if (shown) adapter.removeItems(position, 1)
            shown -> adapter.replace(position, row)
            else -> adapter.add(row)
        }
    }

    fun onManageVisibilityChanged(visibility: PlayerManageVisibility?) {
        when (visibility) {
            PlayerManageVisibility.SHOWED -> showManage()
            PlayerManageVisibility.PARTIAL_SHOWED -> showPartial()
            // Shown temporarily means the partial view plus a delayed hide.
            PlayerManageVisibility.TEMPORARILY_SHOWED -> {
                showPartial()
                sendHideMessageDelayed()
            }
            PlayerManageVisibility.HIDE -> hideManageInternal()
            else -> logger.d(TAG, "onManageVisibilityChanged: unhandled $visibility")
        }
    }

    private fun onProgressChanged(positionInSeconds: Long) {
        // Nothing is drawn without a current programme. The third argument is the wall-clock time
        // since the programme's start: with a start of 1,000,000 ms and a current time of
        // 1,600,000 ms it is 600,000.
        val event = viewModel.currentEvent ?: return
        controlRowPresenter.onProgressChanged(
            positionInSeconds,
            event.duration,
            System.currentTimeMillis() - event.startTime,
            false,
            event.startTime,
        )
    }

    fun newOverlay(overlay: OverlayFragment) {
        // Ratio and quality pickers go into the overlay container and its back stack. Subtitle and
        // audio pickers are dialogs shown by tag. The quality picker opens only when the manager
        // has stream qualities; otherwise the event does nothing.
        when (overlay) {
            is Ratio -> showOverlayFragment(
                RatioControlFragment().apply {
                    setCurrentRatio(playerManager.playerParams.currentRatio)
                    setOnClickListener {
                        viewModel.ratioSelected(it.id)
                        tryCloseOverlayFragment()
                    }
                },
                RatioControlFragment::class.java.simpleName,
            )
            is Quality -> playerManager.playerParams.streamQualities?.let { qualities ->
                showOverlayFragment(
                    QualityControlFragment().apply {
                        currentStreamQuality = playerManager.playerParams.selectedQuality
                        isAutomode = playerManager.isAutoMode
                        streamQualities = qualities
                        streamQualityChangedByUserListener =
                            object : QualityControlFragment.StreamQualityChangedByUserListener {
                                override fun onStreamQualityChangedByUser(streamQuality: StreamQuality?) {
                                    // A null choice means automatic quality; either way the
                                    // overlay closes after the change.
                                    if (streamQuality != null) playerManager.setVideoQuality(streamQuality)
                                    else playerManager.setVideoQualityAuto()
                                    tryCloseOverlayFragment()
                                }
                            }
                    },
                    QualityControlFragment::class.java.simpleName,
                )
            }
            is Subtitles -> SubtitlesControlFragment(
                selectedTrack = viewModel.selectedSubtitleTrack,
                availableTracks = viewModel.availableSubtitleTracks.toMutableList(),
                onTrackSelected = { track -> viewModel.onSubtitlesSelected(track as SubtitleTrack?) },
                onTracksClosed = { viewModel.onSubtitlesClosed() },
            ).show(childFragmentManager, "SubtitlesControlFragment")
            is AudioTracks -> AudioTracksControlFragment(
                selectedTrack = viewModel.selectedAudioTrack,
                availableTracks = viewModel.availableAudioTracks,
                onTrackSelected = { track -> viewModel.onAudioTracksSelected(track as AudioTrack?) },
                onTracksClosed = { viewModel.onAudioTracksClosed() },
            ).show(childFragmentManager, "AudioTracksControlFragment")
            else -> logger.d(TAG, "newOverlay: unsupported $overlay")
        }
    }

    fun updateRatio(videoRatio: VideoRatio) = playerManager.setSelectedRatio(videoRatio)

    fun onAudioTracksSelected(track: AudioTrack?) = playerManager.selectAudioTrack(track)

    fun onSubtitlesSelected(track: SubtitleTrack?) {
        // Statistics are sent before the player switches track. The show id and the channel's
        // content id may each be null.
        viewModel.statisticsManager.sendSubtitlesTurnedOnOrOff(track, viewModel.currentEvent?.showId, viewModel.channel?.contentId)
        playerManager.selectSubtitleTrack(track)
    }

    /** Opens the purchase of the channel (ActivityBuyStepped, with the item as its request). */
    fun openBuyPage(buyItem: BuyItem) {
        // The extra's key is the buy activity's class name followed by ".REQUEST".
        startActivity(
            Intent().setClassName(requireContext(), BUY_ACTIVITY).putExtra("$BUY_ACTIVITY.REQUEST", buyItem)
        )
    }

    /** Back to the TV guide, synced to this channel and programme. */
    fun onSyncEventReceived(syncEvent: SyncEvent) {
        // The caller gets RESULT_OK with the sync event under "syncevent", and this activity then
        // finishes.
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("syncevent", syncEvent))
        requireActivity().finish()
    }

    /**
     * Items whose channel has no id are dropped. The frame timestamp is set on the TelveBex view
     * model before the heartbeat is asked for.
     */
    fun onTelveBexItemReceived(item: TelveBexStatisticItem) {
        // the counter's settings name the channel by its MDS id (a number), as its channel sync stores them
        val channelId = item.channelId.id ?: return
        telveBexViewModel.frameTimeStampInSeconds = item.timeStampInSeconds
        telveBexViewModel.runHeartbeatIfAvailable(channelId, item.eventType)
    }

    fun onHeartbeatResult(state: State<TnsCounterResultWrapper>?) {
        logger.d(TAG, "onHeartbeatResult: $state")
    }

    fun sendAppCollapsed() = viewModel.statisticsManager.sendAppCollapsed()

    fun showPopupError(message: String) = toastMessageReceived(message)

    fun toastMessageReceived(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /** The blackout's text: the client configuration's message for the programme's blackout, else the default one. */
    private fun blackoutMessage(): String = viewModel.currentEvent
        ?.let { blackoutToBoMessageMapper(BlackoutToBoMessageMapper.Param(it, it.programTimeStartType)) }
        ?.let { settingsRepository.getBoMessageForKeyOrNull(it) } ?: getString(R.string.blackout_text)

    private fun showFullScreenError(message: String?) {
        // Null empties and hides the text view. Any non-null message, even an empty one, makes the
        // view visible.
        binding.backgroundText.text = message.orEmpty()
        binding.backgroundText.setVisible(message != null)
    }
}
