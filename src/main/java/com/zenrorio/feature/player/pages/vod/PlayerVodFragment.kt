/*
 * Plays one video-on-demand stream on a TV screen and keeps its on-screen controls in step with
 * the player. createPlayerManager builds a VodPlayerManagerImpl whose VodViewManager callbacks
 * pass playback state, progress, ads and errors to PlayerVodViewModel. The fragment then draws the
 * view model's LiveData, observed in onViewCreated, onto the binding: the controls grid, the skip
 * and watch buttons for intro, credits and recap, the smoking and age notices, and the full-screen
 * error text. Ratio, quality, subtitle and audio-track pickers are child fragments opened by
 * newOverlay. tryCloseOverlayFragment closes them, and back handling and the ads overlay both use
 * it. Changes to the controls grid are posted to the grid view and applied by small runnable
 * classes.
 */
package com.zenrorio.feature.player.pages.vod

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import com.zenrorio.R
import com.zenrorio.config.model.SmokingConfiguration
import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.dialog.PinDialogImpl
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.ViewInflatedListener
import com.zenrorio.feature.player.base.BaseAdsPlayerFragment
import app.player.error.PlayerError
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerAgeLimitConfig
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.player.model.row.PlayerManageRow
import com.zenrorio.feature.player.pages.quality.QualityControlFragment
import com.zenrorio.feature.player.pages.ratio.RatioControlFragment
import com.zenrorio.feature.player.pages.tracks.audio.AudioTracksControlFragment
import com.zenrorio.feature.player.pages.tracks.subtitles.SubtitlesControlFragment
import com.zenrorio.feature.player.pages.vod.model.AdNext
import com.zenrorio.feature.statistic.pages.player.PlayerVodStatistic
import com.zenrorio.feature.streaming.error.ErrorMessage
import com.zenrorio.feature.streaming.vod.EpisodeSwitcher
import com.zenrorio.feature.streaming.vod.VodPlayerManagerImpl
import com.zenrorio.feature.streaming.vod.VodPlayerParams
import com.zenrorio.feature.streaming.vod.VodStreamingErrorHandler
import com.zenrorio.feature.streaming.vod.timestamp.StreamTimestamp
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.serials.seamles.GetNextEpisodeUseCase
import com.zenrorio.tools.helpers.constant.AudioTracks
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Quality
import com.zenrorio.tools.helpers.constant.Ratio
import com.zenrorio.tools.helpers.constant.Subtitles
import com.zenrorio.tools.utils.isVisible
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.presenters.row.player.PlayerVodControlRowPresenter
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The type argument makes playerManager a VodPlayerManagerImpl, so VOD-only calls such as
 * skipCurrentTimestamp, rewind and setVideoQuality can be made on it directly.
 */
class PlayerVodFragment : BaseAdsPlayerFragment<VodPlayerManagerImpl>() {

    override val viewModel: PlayerVodViewModel by viewModel()

    private val getNextEpisodeUseCase: GetNextEpisodeUseCase by inject()
    private val drmInteractor: DrmInteractor by inject()
    private val serialEpisodeToPlayerUiConfig: SerialEpisodeToPlayerUiConfig by inject()
    private val streamingConfigBuilder: StreamingConfigBuilder by inject()
    private val playerConfigurationToVodStreamDataMapper: PlayerConfigurationToVodStreamDataMapper by inject()

    /**
     * One PIN dialog per fragment. It is shown on a parental-control restriction and dismissed in
     * onDestroyView, so it does not outlive the fragment's view.
     */
    private val pinDialogImpl: PinDialog = PinDialogImpl()

    /**
     * Passes every action from the controls row to viewModel.onPlayerAction unchanged.
     */
    private val seekBarActionListener: PlayerActionsListener =
        object : PlayerActionsListener {
            override fun onAction(action: PlayerAction) {
                viewModel.onPlayerAction(action)
            }
        }

    /**
     * Runs once the controls row view is inflated, so the presenter's subtitle and audio buttons
     * get their availability state. Observing with viewLifecycleOwner ties the observers to the
     * view and requires the view to exist when this fires.
     */
    private val onViewInflatedListener: ViewInflatedListener =
        object : ViewInflatedListener {
            override fun onViewInflated() {
                viewModel.availableSubtitlesReceived.observe(viewLifecycleOwner) { isNotEmpty ->
                    onAvailableSubtitlesReceived(isNotEmpty)
                }
                viewModel.availableAudioTracksReceived.observe(viewLifecycleOwner) { isNotEmpty ->
                    onAvailableAudioTracksReceived(isNotEmpty)
                }
            }
        }

    /**
     * A single presenter instance that renders the controls row. It also receives the markers, the
     * timestamp focus state and the button enable calls from this fragment.
     */
    internal val playerControlsRowPresenter =
        PlayerVodControlRowPresenter(
            seekBarActionListener,
            onViewInflatedListener,
        )

    /**
     * Every item in this adapter is rendered by playerControlsRowPresenter.
     */
    internal val manageGridAdapter =
        ArrayObjectAdapter(
            playerControlsRowPresenter,
        )

    companion object {

        val TAG = PlayerVodFragment::class.java.simpleName

        // Duration in milliseconds of the timestamp button translation animations. moveButtonsDown
        // uses 0 instead when asked for no animation.
        private const val DEFAULT_ANIMATE_DURATION = 300L

        // The "STREAM_DATA" key must match the one read in onCreate.
        fun newInstance(streamData: VodStreamData): PlayerVodFragment =
            PlayerVodFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("STREAM_DATA", streamData)
                }
            }
    }

    /**
     * These tags must match those passed to show() in onSubtitleBtnClicked and
     * onAudioTracksBtnClicked, or the ads flow cannot find those dialogs.
     */
    override val dialogsToCloseAtAdsTAGs: List<String> get() =
        listOf("AudioTracksControlFragment", "SubtitlesControlFragment")

    override fun createPlayerManager(): VodPlayerManagerImpl {
        // The playerParams getter builds a new object on every read. Copying it once means the
        // manager and its EpisodeSwitcher share the same VodPlayerParams instance.
        val playerParams = playerParams
        return VodPlayerManagerImpl(
            vodViewManager =
                object : VodPlayerManagerImpl.VodViewManager {

                    // Most callbacks only forward to the view model. The visible reaction comes
                    // later, through the LiveData observed in onViewCreated.
                    override fun onIsPlayingAdChanged(isPlayingAd: Boolean) {
                        viewModel.onIsPlayingAdChanged(isPlayingAd)
                    }

                    override fun onAdsMarkersReceived(markers: List<Long>) {
                        viewModel.onAdsMarkersReceived(markers)
                    }

                    override fun updateProgress(progressInSeconds: Long) {
                        viewModel.updateProgress(progressInSeconds)
                    }

                    // Finishing the video ends the whole activity with RESULT_OK, via
                    // finishVodFragment.
                    override fun onVideoFinished() {
                        logger.d(TAG, "onVideoFinished() called")
                        finishVodFragment()
                    }

                    override fun onRestartStreaming() {
                    }

                    override fun onStartStreaming() {
                    }

                    override fun onVideoStatusChanged(status: VideoPlayerStatus) {
                        viewModel.onPlayerStatusChanged(status)
                    }

                    override fun setPlayerBackground(url: String) {
                    }

                    override fun showError(msg: ErrorMessage) {
                        logger.d(TAG, "showError() called with: msg = $msg")
                        // A resource id wins over raw text. If resId is null, msg.text is used,
                        // and if that is also null, showFullScreenError hides the error text
                        // instead of showing it.
                        val message: String? = msg.resId?.let { getString(it) } ?: msg.text
                        showFullScreenError(message)
                        processError(msg, message)
                    }

                    override fun hideError() {
                        logger.d(TAG, "hideError() called")
                        // The text is cleared as well as hidden, so a later show starts from an
                        // empty view.
                        binding.backgroundText.text = ""
                        binding.backgroundText.setVisible(false)
                    }

                    override fun showLoading() {
                        logger.d(TAG, "showLoading() called")
                        videoPlayer.showLoading()
                    }

                    override fun hideLoading() {
                        logger.d(TAG, "hideLoading() called")
                        videoPlayer.hideLoading()
                    }

                    override fun hideBackground() {
                        logger.d(TAG, "hideBackground() called")
                        // The curtain is the player's cover over the video. hideBackground lifts
                        // it and resetPlayerBackground puts it back.
                        videoPlayer.hideCurtain()
                    }

                    override fun resetPlayerBackground() {
                        logger.d(TAG, "resetPlayerBackground() called")
                        videoPlayer.showCurtain()
                    }

                    override fun allowedAgeRatingProgramStarted() {
                    }

                    override fun onVodDurationReceived(duration: Long) {
                        viewModel.setContentDuration(duration)
                    }

                    override fun onStreamTimestampChanged(timestamp: StreamTimestamp?) {
                        onCurrentStreamTimestampChanged(timestamp)
                    }

                    override fun onSubtitleStateChanged() {
                        // Reads the settings from the manager's own playerParams, not from this
                        // fragment's playerParams getter, which would rebuild them from the view
                        // model.
                        viewModel.onSubtitlesStateChanged(playerManager.playerParams.subtitleSettings)
                    }

                    override fun onAudioTracksStateChanged() {
                        viewModel.onAudioTracksStateChanged(playerManager.playerParams.audioTracksSettings)
                    }

                    override fun onAdsReceived(adNext: AdNext) {
                        viewModel.onAdsReceived(adNext)
                    }

                    // Sorts the error three ways. A parental-control restriction starts the PIN
                    // flow and sends nothing to onErrorReceived. A PlayerError sends its own code.
                    // Anything else sends errorCode. A null text is sent as an empty string.
                    private fun processError(error: ErrorMessage, text: String?) {
                        logger.d(TAG, "processError() called with: error = $error, text = $text")
                        if (error.cause is ParentalControlCheckHelper.ParentalControlRestrictException) {
                            onParentalControlRestricted()
                        } else if (error.cause is PlayerError) {
                            viewModel.onErrorReceived(
                                (error.cause as PlayerError).code,
                                text ?: "",
                                error.errorType,
                            )
                        } else {
                            viewModel.onErrorReceived(error.errorCode, text ?: "", error.errorType)
                        }
                    }

                    override fun updateStreamData(streamData: VodStreamData) {
                        logger.d(TAG, "updateStreamData() called with: streamData = $streamData")
                        // Called after the manager moves to the next episode, so the view model
                        // holds the new episode's stream data.
                        viewModel.onSwitchedToNextEpisode(streamData)
                    }
                },
            playerParams = playerParams,
            videoPlayer = videoPlayer,
            videoErrorHandler = VodStreamingErrorHandler(logger),
            adsStatisticsManager = adsStatisticsManager,
            statisticsRepository = statisticsRepository,
            ottSignalCheckHelper = ottSignalStatusHelper,
            episodeSwitcher = EpisodeSwitcher(
                params = playerParams,
                getNextEpisodeUseCase = getNextEpisodeUseCase,
                drmInteractor = drmInteractor,
                serialEpisodeToPlayerUiConfig = serialEpisodeToPlayerUiConfig,
                streamingConfigBuilder = streamingConfigBuilder,
                playerConfigurationToVodStreamDataMapper = playerConfigurationToVodStreamDataMapper,
                adsInteractorWrapper = adsInteractorWrapper,
                logger = logger,
            ),
            logger = logger,
        )
    }

    /**
     * Built fresh from viewModel.streamData on each read. When streamData is null,
     * continuePosition and contentId are null too. The ads place is always the cinema banner.
     */
    val playerParams: VodPlayerParams
        get() = VodPlayerParams(
            streamData = viewModel.streamData,
            continuePosition = viewModel.streamData?.startPosition,
            contentId = viewModel.streamData?.contentId,
            adsPlaceName = AdsPlaceName.CINEMA_BANNER,
            adsPlaceType = AdsPlaceType.TYPE_CINEMA_BANNER,
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation, so the argument value overwrites whatever
        // the view model already held. With no arguments or no key, streamData becomes null.
        viewModel.streamData = (
            arguments?.let {
                // From API 33 the typed getParcelable is used. Older versions use the untyped call
                // with a safe cast, so a value of another type also yields null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("STREAM_DATA", VodStreamData::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("STREAM_DATA") as? VodStreamData
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent after super.onDestroy, on every destroy of the fragment.
        viewModel.sendWatchedStatistic()
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        // While no fragment sits in the overlay container, every key event calls
        // sendHideMessageDelayed, whatever the key.
        if (childFragmentManager.findFragmentById(R.id.overlay) == null) sendHideMessageDelayed()
        if (event.action == KeyEvent.ACTION_UP &&
            event.keyCode in listOf(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN)
        ) {
            // Controls open only when they are hidden and no ads overlay is shown. DPAD_DOWN then
            // always opens them. DPAD_CENTER opens them only if the skip-ads button is not focused
            // and the timestamp buttons are not both showing, so the press reaches those buttons
            // instead.
            if (!isManageShowed() && isAdsOverlayNotShown()) {
                // With no focused view the id falls back to 0, which never equals a generated
                // resource id.
                val focusedSkipAdsBtn = ((view?.findFocus()?.id ?: 0) == R.id.skipBtn)
                if ((!focusedSkipAdsBtn && event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !isStreamTimestampShowed()) ||
                    (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                ) {
                    viewModel.showManage()
                    // true is returned only when this handler opened the controls. Every other
                    // path returns false and leaves the event unconsumed.
                    return true
                }
            }
        } else if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Back records two statistics and returns false, so the key is not consumed here.
            viewModel.sendStatistic(PlayerVodStatistic.RcuBack)
            viewModel.sendStatistic(PlayerVodStatistic.Back)
            return false
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateManageAlignment()
        // The first grid update is posted so it runs once the grid has been attached and laid out.
        binding.manageVerticalGrid.post(ViewCreatedManageGridUpdate(binding.manageVerticalGrid, this))
        viewModel.markersObserver.observe(viewLifecycleOwner) { markers -> onMarkersReceived(markers) }
        viewModel.manageRowObserver.observe(viewLifecycleOwner) { row -> onManageRowReceived(row) }
        viewModel.smokingConfig.observe(viewLifecycleOwner) { config -> onSmokingConfigChanged(config) }
        viewModel.ageRatingConfig.observe(viewLifecycleOwner) { ageConfig -> onAgeConfigChanged(ageConfig) }
        viewModel.contentProgressInSecondsObserver.observe(viewLifecycleOwner) { positionAndDuration ->
            onContentProgressChanged(positionAndDuration)
        }
        viewModel.videoStatusObserver.observe(viewLifecycleOwner) { status -> onVideoStatusChanged(status) }
        viewModel.overlayFragmentObserver.observe(viewLifecycleOwner) { overlay -> newOverlay(overlay) }
        viewModel.ratioChanged.observe(viewLifecycleOwner) { videoRatio -> updateRatio(videoRatio) }
        viewModel.currentManageVisibilityObserver.observe(viewLifecycleOwner) { manageVisibility ->
            onManageVisibilityChanged(manageVisibility)
        }
        viewModel.subtitlesSelected.observe(viewLifecycleOwner) { track -> onSubtitlesSelected(track) }
        viewModel.audioTracksSelected.observe(viewLifecycleOwner) { track -> onAudioTracksSelected(track) }
        viewModel.subtitlesClosed.observe(viewLifecycleOwner) { onSubtitlesClosed() }
        viewModel.audioTracksClosed.observe(viewLifecycleOwner) { onAudioTracksClosed() }
        viewModel.availableSubtitlesReceived.observe(viewLifecycleOwner) { isNotEmpty ->
            onAvailableSubtitlesReceived(isNotEmpty)
        }
        // Each non-null field of a state triggers its action, checked in this order: play, pause,
        // finish, then rewind to the given position.
        viewModel.managerState.observe(viewLifecycleOwner) {
            if (it.play != null) playerManager.play()
            if (it.pause != null) playerManager.pause()
            if (it.finish != null) finishVodFragment()
            it.rewindPosition?.let { position -> playerManager.rewind(position) }
        }
        binding.buttonResp.setOnClickListener {
            // buttonResp is labelled with but_skip and skips the current intro, credits or recap.
            // buttonAction keeps watching it.
            playerManager.skipCurrentTimestamp()
        }
        binding.buttonAction.setOnClickListener {
            playerManager.ignoreCurrentTimestamp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is shown against the activity, so it is dismissed here together with the
        // view.
        pinDialogImpl.dismiss()
    }

    override fun onHideAdsOverlay() {
        // Notices come back only if they still hold text, which onSmokingConfigChanged and
        // onAgeConfigChanged clear when a config is null.
        binding.smokingNotification.visibility =
            if (binding.smokingNotification.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.ageNotification.visibility =
            if (binding.ageNotification.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Only INVISIBLE buttons are restored. That is the state onShowAdsOverlay leaves them in,
        // so buttons that were GONE because there was no timestamp stay hidden.
        if (binding.buttonResp.visibility == View.INVISIBLE) binding.buttonResp.setVisible(true)
        if (binding.buttonAction.visibility == View.INVISIBLE) binding.buttonAction.setVisible(true)
        sendHideMessageDelayed()
    }

    override fun onShowAdsOverlay() {
        binding.smokingNotification.visibility = View.GONE
        binding.ageNotification.visibility = View.GONE
        // INVISIBLE rather than GONE is used, so onHideAdsOverlay can tell which buttons were
        // showing before the ad.
        if (binding.buttonResp.isVisible) binding.buttonResp.visibility = View.INVISIBLE
        if (binding.buttonAction.isVisible) binding.buttonAction.visibility = View.INVISIBLE
        // Pickers, controls and overlays are all closed so nothing covers or steals focus from the
        // ad.
        dismissAllDialogs()
        hideManage()
        tryCloseOverlayFragment()
    }

    override fun onParentalControlRestricted() {
        viewModel.onParentalControlRestricted()
        showCheckPinDialog()
    }

    private fun showCheckPinDialog() {
        // On success the check timer is refreshed and playback resumes through the view model. On
        // failure playback stops, the parental stop message is shown, the grid is updated and the
        // timer is dropped, so the next check happens again.
        pinDialogImpl.showCheckPinDialog(
            requireActivity() as Context,
            object : PinDialog.OnPinListener {
                override fun onPinSuccessfull() {
                    ParentalControlCheckHelper.updateTimerBeforeNextCheck()
                    viewModel.pincodeEntered()
                    viewModel.play()
                }

                override fun onPinFailed() {
                    hideProgress()
                    playerManager.stop()
                    showFullScreenError(getString(R.string.vod_parent_stop))
                    // Posted so the controls row hears of the stop after the full-screen error is shown.
                    binding.manageVerticalGrid.post {
                        PinFailedManageGridRunnable(binding.manageVerticalGrid, this@PlayerVodFragment).run()
                    }
                    ParentalControlCheckHelper.dropTimerBeforeCheck()
                }
            },
        )
    }

    override fun onResume() {
        super.onResume()
        logger.d(TAG, "onResume")
        // Each resume starts with the controls hidden. The view model is told to show them and
        // that the player should not stay paused.
        hideManage()
        viewModel.showManageOnResume = true
        viewModel.isPlayerShouldBePaused = false
        viewModel.onResume()
        val view = view
        if (view != null) {
            val viewTreeObserver = view.viewTreeObserver
            // Added on every resume and removed in onPause, so the listener is registered only
            // once at a time.
            viewTreeObserver?.addOnGlobalFocusChangeListener(globalFocusChangeListener)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pickers are closed, focus tracking stops, the watched position is saved, and the player
        // is marked as needing to stay paused.
        tryCloseOverlayFragment()
        val view = view
        if (view != null) {
            val viewTreeObserver = view.viewTreeObserver
            viewTreeObserver?.removeOnGlobalFocusChangeListener(globalFocusChangeListener)
        }
        viewModel.saveLastWatchedPosition()
        viewModel.isPlayerShouldBePaused = true
    }

    // Moves focus back to the player controls when nothing holds focus.
    private val globalFocusChangeListener =
        ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus == null) {
                setManageFocus()
            }
        }

    private fun animateTimestampButtons(visibility: PlayerManageVisibility, noAnimation: Boolean) {
        // HIDE moves the buttons down. SHOWED, TEMPORARILY_SHOWED and any other value move them
        // up, and moving up ignores noAnimation.
        when (visibility) {
            PlayerManageVisibility.HIDE -> moveButtonsDown(noAnimation)
            else -> moveButtonsUp()
        }
    }

    private fun setCurrentTimestamp(timestamp: StreamTimestamp?) {
        // A non-null timestamp shows both buttons. A null one hides them through
        // hideTimestampButtons.
        if (timestamp != null) {
            // While ads are shown the buttons stay INVISIBLE, and onHideAdsOverlay restores them.
            val timestampVisibility = if (isAdsOverlayNotShown()) View.VISIBLE else View.INVISIBLE
            binding.buttonAction.visibility = timestampVisibility
            binding.buttonResp.visibility = timestampVisibility
            // Focus goes to the skip button only when no ads, quality or ratio overlay is open, so
            // an open picker keeps its focus.
            if (isAdsOverlayNotShown() && isQualityOverlayNotShown() && isRatioOverlayNotShown()) binding.buttonResp.requestFocus()
            // Pressing up from the controls leads to the skip button while the timestamp buttons
            // exist.
            childPlayerManage?.nextFocusUpId = binding.buttonResp.id
            // The buttons are placed for the current controls state at once, without animation.
            animateTimestampButtons(currentManageVisibilityState, true)
            binding.buttonResp.text = getString(R.string.but_skip)
            // The action button's title names the segment type: intro, credits or recap.
            when (timestamp) {
                is StreamTimestamp.Intro -> setActionButtonTitle(getString(R.string.but_watch_intro))
                is StreamTimestamp.Credits -> setActionButtonTitle(getString(R.string.but_watch_credits))
                is StreamTimestamp.Recap -> setActionButtonTitle(getString(R.string.but_watch_recap))
            }
        } else {
            hideTimestampButtons()
        }
    }

    private fun setActionButtonTitle(title: String) {
        binding.buttonAction.text = title
    }

    /**
     * Counts as shown only when both buttons are visible.
     */
    private fun isStreamTimestampShowed(): Boolean =
        binding.buttonResp.isVisible && binding.buttonAction.isVisible

    private fun isStreamTimestampFocused(): Boolean =
        binding.buttonAction.hasFocus() || binding.buttonResp.hasFocus()

    /**
     * Depends on the ads overlay being added under the "FragmentOverlayAds" tag.
     */
    private fun isAdsOverlayNotShown() =
        childFragmentManager.findFragmentByTag("FragmentOverlayAds") == null

    private fun isQualityOverlayNotShown() =
        childFragmentManager.findFragmentByTag(QualityControlFragment::class.java.simpleName) == null

    private fun isRatioOverlayNotShown() =
        childFragmentManager.findFragmentByTag(RatioControlFragment::class.java.simpleName) == null

    /**
     * The result tells onBackPressed whether back was consumed. It is false when isManageHideable
     * forbids hiding.
     */
    override fun hideManage(): Boolean =
        if (isManageHideable()) {
            viewModel.hideManage()
            true
        } else {
            false
        }

    override fun onBackPressed(): Boolean =
        tryCloseOverlayFragment() || hideManage()

    override fun showOverlayFragment(fragment: Fragment, tag: String) {
        super.showOverlayFragment(fragment, tag)
        // The tag is both the fragment tag and the back-stack name. tryCloseOverlayFragment pops
        // by that same name, which for ratio and quality is the class simple name passed in
        // newOverlay.
        childFragmentManager.beginTransaction()
            .add(R.id.overlay, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun tryCloseOverlayFragment(): Boolean {
        super.tryCloseOverlayFragment()
        // Only the fragment currently in the overlay container is checked. Each of the four picker
        // types is popped inclusively by its class simple name and counts as closed. Anything
        // else, or nothing, gives false.
        val result = when (childFragmentManager.findFragmentById(R.id.overlay)) {
            is RatioControlFragment -> {
                popBackStackAndHideManageDelayed(
                    childFragmentManager,
                    RatioControlFragment::class.java.simpleName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE,
                )
                true
            }

            is QualityControlFragment -> {
                popBackStackAndHideManageDelayed(
                    childFragmentManager,
                    QualityControlFragment::class.java.simpleName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE,
                )
                true
            }

            is SubtitlesControlFragment -> {
                popBackStackAndHideManageDelayed(
                    childFragmentManager,
                    SubtitlesControlFragment::class.java.simpleName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE,
                )
                true
            }

            is AudioTracksControlFragment -> {
                popBackStackAndHideManageDelayed(
                    childFragmentManager,
                    AudioTracksControlFragment::class.java.simpleName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE,
                )
                true
            }

            else -> {
                false
            }
        }

        logger.d(TAG, "tryCloseOverlayFragment : $result")

        return result
    }

    private fun popBackStackAndHideManageDelayed(
        fragmentManager: FragmentManager,
        tag: String,
        flags: Int,
    ) {
        // popBackStack is queued, not run at once. The hide call follows right away.
        fragmentManager.popBackStack(tag, flags)
        sendHideMessageDelayed()
    }

    private fun onCurrentStreamTimestampChanged(timestamp: StreamTimestamp?) {
        logger.d(TAG, "onCurrentStreamTimestampChanged() called with: timestamp = $timestamp")
        setCurrentTimestamp(timestamp)
    }

    private fun moveButtonsUp() {
        // A translation of 0 returns the buttons to their layout position. This move is always
        // animated.
        binding.buttonResp.animate().translationY(0f).setDuration(DEFAULT_ANIMATE_DURATION).start()
        binding.buttonAction.animate().translationY(0f)
            .setDuration(DEFAULT_ANIMATE_DURATION).start()
    }

    private fun moveButtonsDown(noAnimation: Boolean) {
        val marginBottomFrom = resources.getDimension(R.dimen.vod_actions_margin_bottom_down)
        val marginBottomTo = resources.getDimension(R.dimen.vod_actions_margin_bottom_up)
        // The shift is the up dimension minus the down dimension. For example, with
        // vod_actions_margin_bottom_up at 120 px and vod_actions_margin_bottom_down at 40 px, both
        // buttons move 80 px down the screen.
        binding.buttonResp.animate()
            .translationY(marginBottomTo - marginBottomFrom)
            .setDuration(if (noAnimation) 0L else DEFAULT_ANIMATE_DURATION).start()
        binding.buttonAction.animate()
            .translationY(marginBottomTo - marginBottomFrom)
            .setDuration(if (noAnimation) 0L else DEFAULT_ANIMATE_DURATION).start()
        // Focus goes to the skip button whether or not the move is animated.
        binding.buttonResp.requestFocus()
    }

    private fun hideTimestampButtons() {
        binding.buttonResp.visibility = View.GONE
        binding.buttonAction.visibility = View.GONE
        // Computed after the buttons are set to GONE, so the presenter sees their hidden state.
        playerControlsRowPresenter.setViewHolderTimestampState(isStreamTimestampFocused() && isStreamTimestampShowed())
        // Up focus from the controls points back to the controls themselves, so pressing up no
        // longer targets the gone buttons.
        childPlayerManage?.nextFocusUpId = childPlayerManage?.id ?: 0
    }

    private fun manageVodActionButtons(manageVisibility: PlayerManageVisibility) {
        // Does something only while the timestamp buttons show. It animates only when the new
        // state differs from currentManageVisibilityState, so repeating a state does not restart
        // the animation.
        if (isStreamTimestampShowed()) {
            childPlayerManage?.nextFocusUpId = binding.buttonResp.id
            if (currentManageVisibilityState != manageVisibility) {
                animateTimestampButtons(manageVisibility, false)
            }
        }
    }

    private fun finishVodFragment() {
        // The end-of-content grid update is posted, while finishActivity runs at once without
        // waiting for it.
        binding.manageVerticalGrid.post {
            updateManageAlignment()
            showEndContentControlElementsLayout()
            FinishVodManageGridUpdate(binding.manageVerticalGrid, this).run()
        }
        finishActivity()
    }

    fun onManageVisibilityChanged(visibility: PlayerManageVisibility?) {
        when (visibility) {
            // SHOWED moves the buttons up and tells the presenter whether a timestamp button holds
            // focus. HIDE moves them down and passes only whether they are shown.
            // TEMPORARILY_SHOWED only calls sendHideMessageDelayed. A null value falls to the log
            // branch.
            PlayerManageVisibility.SHOWED -> {
                manageVodActionButtons(PlayerManageVisibility.SHOWED)
                playerControlsRowPresenter.setTimestampState((isStreamTimestampFocused() && isStreamTimestampShowed()))
                showManage()
            }

            PlayerManageVisibility.TEMPORARILY_SHOWED -> {
                sendHideMessageDelayed()
            }

            PlayerManageVisibility.HIDE -> {
                manageVodActionButtons(PlayerManageVisibility.HIDE)
                playerControlsRowPresenter.setViewHolderTimestampState(isStreamTimestampShowed())
                hideManageInternal()
            }

            else -> logger.d(TAG, "onManageVisibilityChanged: unhandled $visibility ")
        }
    }

    fun onAudioTracksSelected(track: AudioTrack?) {
        playerManager.selectAudioTrack(track)
    }

    private fun onSubtitleBtnClicked() {
        // The subtitles button is disabled while its picker is open. The picker's close callback
        // goes through the view model to onSubtitlesClosed, which enables it again.
        playerControlsRowPresenter.subtitlesButtonSetEnabled(
            isEnabled = false,
            isClosed = false,
        )
        val subtitlesControlFragment = SubtitlesControlFragment(
            selectedTrack = viewModel.selectedSubtitleTrack,
            availableTracks = viewModel.availableSubtitleTracks.toMutableList(),
            onTrackSelected = { track -> viewModel.onSubtitlesSelected(track as SubtitleTrack?) },
            onTracksClosed = { viewModel.onSubtitlesClosed() },
        )
        subtitlesControlFragment.show(
            childFragmentManager,
            "SubtitlesControlFragment",
        )
        // Runs the pending transaction now, so the dialog is in the fragment manager as soon as
        // this method returns.
        childFragmentManager.executePendingTransactions()
    }

    private fun onAudioTracksBtnClicked() {
        // Same flow as subtitles, except the view model's track list is passed directly rather
        // than copied.
        playerControlsRowPresenter.audioTracksButtonSetEnabled(
            isEnabled = false,
            isClosed = false,
        )
        val audioTracksControlFragment = AudioTracksControlFragment(
            selectedTrack = viewModel.selectedAudioTrack,
            availableTracks = viewModel.availableAudioTracks,
            onTrackSelected = { track -> viewModel.onAudioTracksSelected(track as AudioTrack?) },
            onTracksClosed = { viewModel.onAudioTracksClosed() },
        )
        audioTracksControlFragment.show(
            childFragmentManager,
            "AudioTracksControlFragment",
        )
        childFragmentManager.executePendingTransactions()
    }

    fun onAvailableAudioTracksReceived(isNotEmpty: Boolean) {
        logger.d(TAG, "onAvailableAudioTracksReceived() called with: isNotEmpty = $isNotEmpty")
        // The audio button stays visible and is only enabled or disabled. The subtitles button
        // below is also shown or hidden.
        playerControlsRowPresenter.audioTracksButtonSetEnabled(isNotEmpty, false)
    }

    fun onAvailableSubtitlesReceived(isNotEmpty: Boolean) {
        logger.d(TAG, "onAvailableSubtitlesReceived() called with: isNotEmpty = $isNotEmpty")
        playerControlsRowPresenter.showHideSubtitlesBtn(isNotEmpty)
        playerControlsRowPresenter.subtitlesButtonSetEnabled(isNotEmpty, false)
    }

    private fun onAudioTracksClosed() {
        // The second argument marks the button as re-enabled because the picker closed.
        playerControlsRowPresenter.audioTracksButtonSetEnabled(true, true)
    }

    private fun onSubtitlesClosed() {
        playerControlsRowPresenter.subtitlesButtonSetEnabled(true, true)
    }

    fun onSubtitlesSelected(track: SubtitleTrack?) {
        // The on or off statistic is sent before the track is applied to the player.
        viewModel.sendSubtitlesTurnedOnOrOffStatisticEvent(track)
        playerManager.selectSubtitleTrack(track)
    }

    private fun updateManageAlignment() {
        // Posted so the grid's height is known. The row is aligned to the low edge at 75% of the
        // window and shifted up by a quarter of the grid height. For example, a 400 px grid gives
        // an itemAlignmentOffset of -100.
        binding.manageVerticalGrid.post {
            binding.manageVerticalGrid.windowAlignment =
                BaseGridView.WINDOW_ALIGN_LOW_EDGE
            binding.manageVerticalGrid.windowAlignmentOffsetPercent = 75F
            binding.manageVerticalGrid.windowAlignmentOffset = 0
            binding.manageVerticalGrid.itemAlignmentOffsetPercent = 0F
            binding.manageVerticalGrid.itemAlignmentOffset =
                -(binding.manageVerticalGrid.height * 0.25F).toInt()
            binding.manageVerticalGrid.setItemSpacing(
                0,
            )
            binding.manageVerticalGrid.isFocusDrawingOrderEnabled = false
            binding.manageVerticalGrid.setFadingEdgeLength(30)
        }
    }

    fun newOverlay(overlay: OverlayFragment?) {
        // Ratio and quality open as overlay fragments. Subtitles and audio tracks open as dialogs.
        // Quality opens only when the manager has a non-null quality list.
        when (overlay) {
            is Ratio -> {
                createRationControlFragment().also {
                    showOverlayFragment(it, RatioControlFragment::class.java.simpleName)
                }
            }

            is Quality -> {
                val playerParams = playerManager.playerParams
                playerParams.streamQualities?.let { streamQualities ->
                    val currentStreamQuality = playerParams.selectedQuality
                    val autoMode = playerManager.isAutoMode
                    createQualityControlFragment(
                        streamQuality = currentStreamQuality,
                        autoMode = autoMode,
                        availableStreamQualities = streamQualities,
                    ).also { qualityControlFragment ->
                        showOverlayFragment(qualityControlFragment, QualityControlFragment::class.java.simpleName)
                    }
                }
            }

            is Subtitles -> {
                onSubtitleBtnClicked()
            }

            is AudioTracks -> {
                onAudioTracksBtnClicked()
            }

            else -> {
                logger.d(TAG, "Received unsupported overlay $overlay")
            }
        }
    }

    /**
     * The picker starts on the manager's current ratio. A click sends the chosen view id to the
     * view model and closes the picker.
     */
    private fun createRationControlFragment() =
        RatioControlFragment().apply {
            setCurrentRatio(playerManager.playerParams.currentRatio)
            setOnClickListener {
                viewModel.ratioSelected(it.id)
                logger.d(TAG, "click $it")
                tryCloseOverlayFragment()
            }
        }

    fun updateRatio(videoRatio: VideoRatio) {
        // Applies the ratio the view model publishes through ratioChanged.
        playerManager.setSelectedRatio(videoRatio)
    }

    private fun createQualityControlFragment(
        streamQuality: StreamQuality?,
        autoMode: Boolean,
        availableStreamQualities: List<StreamQuality>,
    ) =
        QualityControlFragment().apply {
            currentStreamQuality = streamQuality
            isAutomode = autoMode
            streamQualities = availableStreamQualities
            streamQualityChangedByUserListener = (
                object : QualityControlFragment.StreamQualityChangedByUserListener {
                    override fun onStreamQualityChangedByUser(streamQuality: StreamQuality?) {
                        logger.d(TAG, "onStreamQualityChangedByUser: streamQuality=$streamQuality")
                        // A null choice means automatic quality. Either way the picker closes
                        // afterwards.
                        if (streamQuality != null) playerManager.setVideoQuality(streamQuality) else playerManager.setVideoQualityAuto()
                        tryCloseOverlayFragment()
                    }
                }
            )
        }

    fun onMarkersReceived(markers: List<Long>) {
        playerControlsRowPresenter.setMarkers(markers)
    }

    /**
     * The notice text is the state onHideAdsOverlay and showStartContentControlElementsLayout read
     * back. Clearing it to null keeps the notice hidden when they run.
     */
    fun onSmokingConfigChanged(smokingConfig: SmokingConfiguration?) {
        logger.d(TAG, "smokingConfig: $smokingConfig")
        if (smokingConfig != null) {
            binding.smokingNotification.text = smokingConfig.text
            binding.smokingNotification.visibility = View.VISIBLE
        } else {
            binding.smokingNotification.text = null
            binding.smokingNotification.visibility = View.GONE
        }
    }

    fun onAgeConfigChanged(ageConfig: PlayerAgeLimitConfig?) {
        logger.d(TAG, "ageLimitConfig: $ageConfig")
        if (ageConfig != null) {
            binding.ageNotification.text = ageConfig.ageRating
            binding.ageNotification.visibility = View.VISIBLE
        } else {
            binding.ageNotification.text = null
            binding.ageNotification.visibility = View.GONE
        }
    }

    /**
     * Returns the presenter of the grid's first child view, or null when the grid has no children.
     */
    internal fun currentManagePresenter(verticalGridView: VerticalGridView): Presenter? =
        verticalGridView.getChildAt(0)?.let { view ->
            val viewHolder =
                verticalGridView.findContainingViewHolder(view) as ItemBridgeAdapter.ViewHolder
            viewHolder.presenter
        }
    /**
     * Each status handler posts the same three steps: realign, show the start layout, then apply
     * its own grid update.
     */
    private fun onVideoStarted() {
        binding.manageVerticalGrid.post {
            updateManageAlignment()
            showStartContentControlElementsLayout()
            VideoStartedManageGridUpdate(binding.manageVerticalGrid, this).run()
        }
    }

    private fun onVideoStartedAfterAds() {
        binding.manageVerticalGrid.post {
            updateManageAlignment()
            showStartContentControlElementsLayout()
            VideoStartedAfterAdsManageGridUpdate(binding.manageVerticalGrid, this).run()
        }
    }

    private fun onVideoPaused() {
        binding.manageVerticalGrid.post {
            updateManageAlignment()
            showStartContentControlElementsLayout()
            VideoPausedManageGridUpdate(binding.manageVerticalGrid, this).run()
        }
    }

    fun onVideoStatusChanged(status: VideoPlayerStatus) {
        logger.d(TAG, "onVideoStatusChanged: $status")
        // Only STARTED, STARTED_AFTER_ADS and PAUSED change the UI. Other statuses are only
        // logged.
        when (status) {
            VideoPlayerStatus.STARTED -> onVideoStarted()
            VideoPlayerStatus.STARTED_AFTER_ADS -> onVideoStartedAfterAds()
            VideoPlayerStatus.PAUSED -> onVideoPaused()
            else -> logger.d(TAG, "onVideoStatusChanged: unhandled $status")
        }
    }

    fun onContentProgressChanged(it: Pair<Long, Long>) {
        // The pair holds progress first and duration second, both in seconds.
        val (progressInSeconds, durationInSeconds) = it
        binding.manageVerticalGrid.post {
            ContentProgressManageGridUpdate(binding.manageVerticalGrid, this, progressInSeconds, durationInSeconds).run()
        }
    }

    fun onManageRowReceived(playerManageRow: PlayerManageRow) {
        logger.d(TAG, "onManageRowReceived: $playerManageRow")
        // Posted, so the row is applied after pending layout on the grid.
        binding.manageVerticalGrid.post {
            ManageRowManageGridUpdate(binding.manageVerticalGrid, this, playerManageRow).run()
        }
    }

    private fun showStartContentControlElementsLayout() {
        // The grid becomes visible and focusable again. Notices come back only if they hold text.
        binding.manageVerticalGrid.setVisible(true)
        binding.manageVerticalGrid.isFocusable = true
        binding.ageNotification.visibility =
            if (binding.ageNotification.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.smokingNotification.visibility =
            if (binding.smokingNotification.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun showEndContentControlElementsLayout() {
        // At the end of content the grid is hidden and unfocusable, both notices are hidden, and
        // any error text is cleared.
        binding.manageVerticalGrid.setVisible(false)
        binding.manageVerticalGrid.isFocusable = false

        binding.ageNotification.setVisible(false)
        binding.smokingNotification.setVisible(false)
        binding.backgroundText.text = ""
        binding.backgroundText.setVisible(false)
    }

    private fun finishActivity() {
        // The result is set before finish so the calling activity receives RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    private fun showFullScreenError(msg: String?) {
        // A null message only hides the view and leaves its previous text in place.
        if (msg != null) {
            binding.backgroundText.setText(msg)
            binding.backgroundText.setVisible(true)
        } else {
            binding.backgroundText.setVisible(false)
        }
    }
}
