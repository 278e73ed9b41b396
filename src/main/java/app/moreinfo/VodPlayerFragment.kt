/*
 * Runs the on-screen controls for on-demand, catch-up and trailer playback on a remote-driven
 * screen. Stream data comes from saved state or the arguments and goes to the view model. A
 * presenter is then built whose listener passes player callbacks (position, duration, tracks,
 * errors, status, ads) to the view model and the manage controller. The view model's LiveData
 * streams drive the view: manage panel visibility, smoking and age labels, skip buttons, overlays
 * and player commands, while onKeyEvent turns remote keys into panel, all-episodes or back
 * actions. The binding exists only between onCreateView and onDestroyView, and almost every view
 * method returns early when it is null.
 */
package app.moreinfo

import adbreaks.NextAd
import app.player3.PlayerAdsParams
import app.nextepisode.AdTracker
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.os.BundleCompat
import androidx.fragment.app.commit
import com.zenrorio.R
import com.zenrorio.config.model.SmokingConfiguration
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.player.model.ManageAction
import player.PlayerAgeLimitConfig
import com.zenrorio.feature.player.model.VideoStatus
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.player.model.row.PlayerManageRow
import com.zenrorio.feature.player.pages.vod.AllEpisodesFragmentResult
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack
import player.config.ConfigMapper
import app.ui.binding.PlayerControlsBinding
import errors.ErrorMessage
import player.event.PlayerEvent
import app.settings2.SettingsFeatures
import manage.PlayerManageController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.ads.AdsPlaybackViewModel
import player.ads.BaseAdsOverlayFragment
import playercore.ManageActionListener
import app.player.error.PlayerError
import playersettings.PlayerSettingsFragment
import statistics.StatisticsSource
import statistics.StatisticsType
import com.zenrorio.feature.streaming.vod.timestamp.StreamTimestamp
import app.player.launch.PlaybackTimeTracker
import viewext.isVisibleNow
import com.zenrorio.tools.utils.setVisible
import app.player4.PlayerErrorMapper
import app.player4.PlayerPresenter
import vodpresenter.PlayerStatisticsSender
import app.player4.VodPlayerParams
import kotlin.time.Duration

class VodPlayerFragment : BaseAdsOverlayFragment<PlayerPresenter>() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the read-only binding getter below exposes
     * it as nullable to the rest of the class.
     */
    private var _binding: PlayerControlsBinding? = null
    override val viewModel: VodPlayerViewModel by viewModel()
    private val adTracker: AdTracker by inject()
    private val analyticsTracker: ConfigMapper by inject()
    private val timeTracker: PlaybackTimeTracker by inject()
    private val adSettings: SettingsFeatures by inject()
    private val liveSettings: PlayerAdsParams by inject()
    /**
     * Sends every action raised by the manage controller to the view model. It is declared above
     * manageController because property initializers run in declaration order and the controller
     * takes it in its constructor.
     */
    private val manageActionListener = object : ManageActionListener {
        override fun onAction(action: ManageAction) {
            viewModel.onManageAction(action)
        }
    }
    private val manageController = PlayerManageController(manageActionListener)
    /**
     * The fragment's own record of the panel state, read by isManageVisible, isManageShowed and
     * onKeyEvent. It is written only by showManageLayout (SHOWED), hideManageLayout (HIDE) and
     * showPartialManage (PARTIAL_SHOWED). Although it starts as SHOWED, onResume calls hideManage,
     * which moves it to HIDE.
     */
    private var manageVisibility: PlayerManageVisibility = PlayerManageVisibility.SHOWED

    // Returns focus to the manage panel when focus gets lost outside of the all episodes screen.
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        if (newFocus == null && !isAllEpisodesFragmentOpened()) {
            "globalFocusChangeListener: newFocus: $newFocus, isAllEpisodesFragmentOpened : ${isAllEpisodesFragmentOpened()}"
            // The listener is added in onResume and removed in onPause, so it only steers focus
            // while the fragment is resumed.
            binding?.defaultFocusView?.requestFocus()
        }
    }
    private val binding: PlayerControlsBinding? get() = _binding

    /**
     * Stores the binding before returning the root so that onViewCreated can bind the manage
     * controller to it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = PlayerControlsBinding.inflate(inflater)
        .also { _binding = it }
        .root

    /**
     * After the binding is dropped, every binding-guarded method below becomes a no-op for late
     * player or LiveData callbacks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        manageController.release()
        viewModel.onViewDestroyed()
        _binding = null
    }

    /**
     * The params are read once from the view model's current stream data, and the same params
     * object is shared by the presenter and the statistics sender.
     */
    override fun createPresenter(): PlayerPresenter {
        val params = createPlayerParams()

        return PlayerPresenter(
            object : PlayerPresenter.Listener {
                // Picks the error path from the cause. A parental restriction goes to the
                // restriction flow instead of an error screen. A PlayerError reports its own code.
                // Any other cause reports the ErrorMessage code. A null text becomes an empty
                // string.
                private fun processError(error: ErrorMessage, text: String?) {
                    "processError() called with: error = $error, text = $text"

                    when (val err = error.cause) {
                        is ParentalControlCheckHelper.ProgramRestrictException -> {
                            viewModel.onParentalRestriction()
                        }
                        is PlayerError -> {
                            viewModel.showError(err.code, text ?: "", error.details)
                        }
                        else -> {
                            viewModel.showError(error.code, text ?: "", error.details)
                        }
                    }
                }

                override fun onBackClick() {
                    navigator.onBackClick()
                }

                override fun onDurationChanged(duration: Long) {
                    viewModel.setDuration(duration)
                }

                override fun onPlaybackStopped() {
                    stopAndClose()
                }

                override fun onNextEpisode() {
                    navigator.onNextEpisode()
                }

                // The position goes both to the view model and straight to the manage controller,
                // so the panel tracks it without waiting for LiveData.
                override fun onPositionChanged(currentPlaybackPosition: Long) {
                    viewModel.setPosition(currentPlaybackPosition)
                    manageController.updatePosition(currentPlaybackPosition)
                }

                override fun onErrorHidden() {
                    hideBackgroundText()
                }

                override fun onCloseAllButtonFocused() {
                    navigator.onCloseAllButtonFocused()
                }

                override fun onMarkersLoaded(markers: List<Double>) {
                    viewModel.setMarkers(markers)
                }

                override fun onHintShowed() {
                    navigator.onHintShowed()
                }

                // The settings button is enabled when either track list is non-empty. It is
                // re-evaluated here and in onSubtitleTracksChanged, so a change to one list is
                // weighed against the current value of the other. For example, no audio tracks and
                // two subtitle tracks still enable it.
                override fun onAudioTracksChanged() {
                    settingsViewModel.setAudioTracks(presenter.tracks.audio)
                    manageController.setSettingsButtonEnabled(
                        settingsViewModel.audioTracks.isNotEmpty() || settingsViewModel.subtitleTracks.isNotEmpty(),
                    )
                }

                override fun onStreamTimestampChanged(streamTimestamp: StreamTimestamp?) {
                    onStreamTimestamp(streamTimestamp)
                }

                override fun showError(errorMessage: ErrorMessage) {
                    "showError() called with: msg = $errorMessage"

                    // A string resource, when present, takes priority over the raw message.
                    val msg = errorMessage.messageRes?.let(::getString) ?: errorMessage.message

                    // The text is shown before processError runs, so a parental restriction also
                    // leaves the message on screen.
                    showBackgroundText(msg)
                    processError(errorMessage, msg)
                }

                override fun onSubtitleTracksChanged() {
                    settingsViewModel.setSubtitleTracks(presenter.tracks.subtitles)
                    manageController.setSettingsButtonEnabled(
                        settingsViewModel.audioTracks.isNotEmpty() || settingsViewModel.subtitleTracks.isNotEmpty(),
                    )
                }

                override fun updateAdProgress(progress: Duration) {
                    "updateAdProgress() called with: progress = $progress"

                    viewModel.setAdProgress(progress)
                }

                override fun updateStreamData(streamData: VodStreamData) {
                    "updateStreamData() called with: streamData = $streamData"

                    viewModel.updateStreamData(streamData)
                }

                override fun onVideoStatusChanged(videoStatus: VideoStatus) {
                    // The view model gets the status together with the content duration; only
                    // STARTED and PAUSED then change the panel through handleVideoStatus.
                    viewModel.onPlayerStatusChanged(videoStatus, presenter.contentDuration)

                    handleVideoStatus(videoStatus)
                }

                override fun onBufferingChanged(isBuffering: Boolean) {
                    viewModel.setBuffering(isBuffering)
                }

                override fun onNextAdReceived(adNext: NextAd) {
                    viewModel.setNextAd(adNext)
                }

                override fun onQualityChanged(isAuto: Boolean, quality: StreamQuality) {
                    settingsViewModel.updateQuality(isAuto, quality)
                }
            },
            params,
            navigator,
            PlayerErrorMapper(),
            playerFactory,
            { position: Long -> positionTracker.onPositionChanged(position) },
            adsManager,
            PlayerStatisticsSender(
                params,
                adTracker,
                appInfo,
                analyticsTracker,
                timeTracker,
                adSettings,
                statisticsClient,
                liveSettings,
            ),
        )
    }

    /**
     * The overlays that the base class may close: settings and all episodes.
     */
    override fun overlayFragmentTags(): List<String> = listOf(PlayerSettingsFragment.TAG, AllEpisodesFragment.TAG)

    override fun getPlaybackViewModel(): AdsPlaybackViewModel = viewModel

    /**
     * A null text hides only the text and leaves the wrapper as it is. hideBackgroundText hides
     * both and clears the text.
     */
    override fun showBackgroundText(text: String?) {
        val binding = binding ?: return

        if (text != null) {
            binding.backgroundTextWrapper.setVisible(true)
            binding.backgroundText.text = text
            binding.backgroundText.setVisible(true)
        } else {
            binding.backgroundText.setVisible(false)
        }
    }

    override fun onPlayerInitialized() {
        super.onPlayerInitialized()

        // The view model is always told the readiness state, but playback is started only when the
        // player is ready.
        viewModel.setPlayerReady(isPlayerReady())

        if (isPlayerReady()) {
            play(false)
        }
    }

    /**
     * The skip buttons become INVISIBLE only if they are visible now. restorePlayerUi brings back
     * only INVISIBLE buttons, so buttons already GONE through hideActionButtons stay hidden.
     */
    override fun hidePlayerUi() {
        val binding = binding ?: return

        binding.smokingText.visibility = View.GONE
        binding.ageLimitText.visibility = View.GONE

        if (binding.buttonResp.isVisibleNow()) binding.buttonResp.visibility = View.INVISIBLE
        if (binding.buttonAction.isVisibleNow()) binding.buttonAction.visibility = View.INVISIBLE

        stopFocusTimer()
        hideManage()
        tryCloseOverlayFragment()
    }

    override fun restorePlayerUi() {
        val binding = binding ?: return

        // The labels come back only if they still hold text. This matches onSmokingConfigChanged
        // and onAgeConfigChanged, which clear the text whenever they hide a label.
        binding.smokingText.visibility = if (binding.smokingText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.ageLimitText.visibility = if (binding.ageLimitText.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        if (binding.buttonResp.visibility == View.INVISIBLE) binding.buttonResp.setVisible(true)
        if (binding.buttonAction.visibility == View.INVISIBLE) binding.buttonAction.setVisible(true)

        viewModel.restartHideTimer()
    }

    override fun onCreatePlayer(savedInstanceState: Bundle?) {
        "onCreate: savedInstanceState is null: ${savedInstanceState == null}"

        // Saved state wins over the arguments because it holds the position written in
        // onSaveInstanceState. If neither bundle has data, the view model receives null.
        val streamData: VodStreamData? =
            if (savedInstanceState != null && savedInstanceState.containsKey(KEY_STREAM_DATA)) {
                BundleCompat.getParcelable(savedInstanceState, KEY_STREAM_DATA, VodStreamData::class.java)
            } else {
                arguments?.let { BundleCompat.getParcelable(it, EXTRA_STREAM_DATA, VodStreamData::class.java) }
            }

        "onCreate: streamData: $streamData"

        viewModel.initStreamData(streamData)
    }

    /**
     * Saves a copy of the stream data whose start position is the presenter's current position, so
     * a recreated fragment resumes there. Catchup stores it in startPositionInMs. When there is no
     * current stream data nothing is saved, and recreation falls back to the arguments and their
     * original start.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val currentPosition = presenter.currentPosition

        "onSaveInstanceState: progress: $currentPosition"

        viewModel.currentStreamData?.let {

            val streamData = when (it) {
                is VodStreamData.Vod -> it.copy(
                    startPosition = currentPosition,
                )
                is VodStreamData.Catchup -> it.copy(
                    startPositionInMs = currentPosition,
                )
                is VodStreamData.Trailer -> it.copy(
                    startPosition = currentPosition,
                )
            }

            outState.putParcelable(KEY_STREAM_DATA, streamData)
        }
    }

    override fun overlayContainer(): ViewGroup? = binding
        ?.overlayContainer

    /**
     * Closing an overlay takes priority; the panel is hidden only when nothing was closed.
     * Returning false when neither happened leaves the back press to the caller.
     */
    override fun onBackPressed(): Boolean = tryCloseOverlayFragment() || hideManage()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null assertion relies on onCreateView having set the binding earlier in the same
        // view lifecycle.
        manageController.bind(_binding!!)

        viewModel.parentalControlCheck.observe(viewLifecycleOwner) {
            val streamData = viewModel.currentStreamData

            // Trailers and missing stream data pass no content id, but the parent id is still
            // passed (null when there is no stream data).
            checkParentalControl(
                ParentalControlContentData(
                    streamData?.parentId,
                    if (streamData is VodStreamData.Trailer || streamData == null) null else streamData.contentId,
                    null,
                ),
            )
        }

        viewModel.parentalControlPassed.observe(viewLifecycleOwner) {
            onParentalControlPassed()
        }
        viewModel.markers.observe(viewLifecycleOwner, ::onMarkersReceived)
        viewModel.manageRow.observe(viewLifecycleOwner, ::onManageRowReceived)
        viewModel.smokingConfig.observe(viewLifecycleOwner, ::onSmokingConfigChanged)
        viewModel.ageConfig.observe(viewLifecycleOwner, ::onAgeConfigChanged)
        viewModel.contentProgress.observe(viewLifecycleOwner, ::onContentProgressChanged)
        viewModel.overlay.observe(viewLifecycleOwner, ::newOverlay)
        viewModel.manageVisibility.observe(viewLifecycleOwner, ::onManageVisibilityChanged)
        // The command fields are independent, so one emission may apply several of them in this
        // order: pause, resume, close, then seek.
        viewModel.playerCommand.observe(viewLifecycleOwner) { command ->
            if (command.pauseRequest != null) {
                presenter.pause()
            }
            if (command.resumeRequest != null) {
                presenter.resume()
            }
            if (command.closeRequest != null) {
                stopAndClose()
            }
            command.seekPosition?.let {
                presenter.seekTo(it.toLong())
            }
        }
        viewModel.finishEvent.observe(viewLifecycleOwner) {
            finishPlayback()
        }
        viewModel.showAllEpisodes.observe(viewLifecycleOwner, ::showAllEpisodesButton)

        viewModel.allEpisodesRequest.observe(viewLifecycleOwner, ::openAllEpisodesFragment)

        settingsViewModel.selectedSubtitle.observe(viewLifecycleOwner, ::onSubtitlesSelected)
        settingsViewModel.selectedAudioTrack.observe(viewLifecycleOwner, ::onAudioTracksSelected)
        settingsViewModel.selectedQuality.observe(viewLifecycleOwner, ::onQualitySelected)
        settingsViewModel.videoRatio.observe(viewLifecycleOwner, ::updateRatio)

        // Any interaction inside the settings overlay restarts the panel hide timer, so the panel
        // does not time out while the user is busy there.
        settingsViewModel.userInteraction.observe(viewLifecycleOwner) {
            viewModel.restartHideTimer(true)
        }

        bindButtonClicks()
    }

    /**
     * The hide timer is restarted only when the child back stack is empty. The base class then
     * does the closing, and the result tells whether any overlay was closed.
     */
    override fun tryCloseOverlayFragment(): Boolean {
        if (childFragmentManager.backStackEntryCount == 0) {
            viewModel.restartHideTimer()
        }

        val closed = super.tryCloseOverlayFragment()

        "tryCloseOverlayFragment: closed any dialog: $closed"

        return closed
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        "onKeyEvent: $event, isStreamTimestampShowed: ${isStreamTimestampShowed()}"

        // When nothing sits in the all-episodes container, every key event restarts the hide
        // timer.
        val managerFragment = childFragmentManager.findFragmentById(allEpisodesContainerId)
        var handled = false

        if (managerFragment == null) {
            viewModel.restartHideTimer()
        }

        // A DPAD_DOWN release also lands in this branch but never sets handled, so down presses
        // are handled only on ACTION_DOWN below.
        if (event.action == KeyEvent.ACTION_UP &&
            event.keyCode in arrayOf(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN)
        ) {
            // we are interested in action UP.
            if (
                !isManageShowed() &&
                !viewModel.isPlayingAds() &&
                event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER &&
                !isStreamTimestampShowed()
            ) {
                // A center release opens the panel only when it is not fully shown, no ad is
                // playing and the skip buttons are hidden. When the skip buttons are shown, the
                // press is left to the focused button.
                viewModel.requestManage()
                handled = true
            }
        } else if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // we are interested in action UP.
            viewModel.onPlayerEvent(PlayerEvent.RcuBack)
        } else {
            // Example: with focus on a skip button and the panel hidden or partial, the first
            // DPAD_DOWN press shows the panel and is consumed. With the panel now SHOWED, the next
            // press reaches the all-episodes check.
            if (event.action == KeyEvent.ACTION_DOWN &&
                event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                isButtonsHaveFocus() &&
                manageVisibility != PlayerManageVisibility.SHOWED
            ) {
                showManageLayout()
                return true
            }
            if (viewModel.showAllEpisodes.value == true &&
                event.action == KeyEvent.ACTION_DOWN &&
                event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN
            ) {
                // Example: showAllEpisodes is true and DPAD_DOWN goes down while a bottom row has
                // focus. The view model is told, the panel is hidden, the episodes screen is
                // requested and the event is consumed.
                if (binding?.bottomRowView?.hasFocus() == true ||
                    binding?.secondaryBottomRowView?.hasFocus() == true ||
                    isButtonsHaveFocus()
                ) {
                    viewModel.onMoveToAllEpisodes()
                    hideManage()

                    // Visible skip buttons become INVISIBLE rather than GONE so restorePlayerUi
                    // can bring them back later.
                    if (isStreamTimestampShowed()) {
                        binding?.buttonResp?.visibility = View.INVISIBLE
                        binding?.buttonAction?.visibility = View.INVISIBLE
                    }

                    viewModel.requestAllEpisodes()
                    return true
                }
                return handled
            }
        }

        return handled
    }

    /**
     * A timeout closes the overlay and the panel together. A close by the user only restarts the
     * hide timer, so the panel stays up for a while.
     */
    override fun onSettingsClosed(closedByTimeout: Boolean) {
        "onSettingsClosed: closedByTimeout = $closedByTimeout"

        if (!closedByTimeout) {
            viewModel.restartHideTimer()
        } else {
            tryCloseOverlayFragment()
            hideManage()
        }
    }

    /**
     * Only a visible panel (SHOWED or PARTIAL_SHOWED) is hidden. The returned true lets
     * onBackPressed consume the back press.
     */
    override fun hideManage(): Boolean {
        val isHidden = if (isManageVisible()) {
            onManageVisibilityChanged(PlayerManageVisibility.HIDE)
            true
        } else {
            false
        }
        "hideManage: $isHidden"
        return isHidden
    }

    override fun onPause() {
        super.onPause()

        // Removed here and added again in onResume, so the listener is registered at most once per
        // resume.
        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusListener)

        viewModel.onFragmentPaused()
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts with the panel hidden.
        hideManage()

        viewModel.onFragmentResumed()

        view?.viewTreeObserver?.addOnGlobalFocusChangeListener(focusListener)
    }

    /**
     * The statistics source and type are the cinema banner values for every stream this fragment
     * plays.
     */
    private fun createPlayerParams(): VodPlayerParams {
        val streamData = viewModel.currentStreamData
        val duration = viewModel.currentStreamData?.duration
        val contentId = viewModel.currentStreamData?.contentId
        return VodPlayerParams(
            streamData = streamData,
            duration = duration,
            contentId = contentId,
            source = StatisticsSource.CINEMA_BANNER,
            type = StatisticsType.TYPE_CINEMA_BANNER,
        )
    }

    private fun hideBackgroundText() {
        val binding = binding ?: return

        binding.backgroundTextWrapper.setVisible(false)
        binding.backgroundText.text = ""
        binding.backgroundText.setVisible(false)
    }

    /**
     * The state changes at once, but the view change is posted to the group's queue. Because
     * showManageLayout and showPartialManage also post, the last call made wins when the runnables
     * run in order.
     */
    private fun hideManageLayout() {
        manageVisibility = PlayerManageVisibility.HIDE
        binding?.manageGroup?.let { group ->
            group.post {
                group.visibility = View.GONE
            }
        }
    }

    /**
     * GONE, unlike the INVISIBLE used by hidePlayerUi, keeps restorePlayerUi from showing these
     * buttons again.
     */
    private fun hideActionButtons() {
        binding?.buttonResp?.visibility = View.GONE
        binding?.buttonAction?.visibility = View.GONE
        manageController.setControlsVisibility(isButtonsHaveFocus() && isStreamTimestampShowed())
    }

    /**
     * Looks in the activity's fragment manager, where openAllEpisodesFragment adds the screen.
     */
    private fun isAllEpisodesFragmentOpened(): Boolean =
        activity?.supportFragmentManager?.findFragmentByTag(AllEpisodesFragment.TAG) != null

    private fun isManageVisible(): Boolean = manageVisibility != PlayerManageVisibility.HIDE

    private fun isManageShowed(): Boolean = manageVisibility == PlayerManageVisibility.SHOWED

    /**
     * Only the settings overlay is checked here.
     */
    private fun isNoAdditionalFragment(): Boolean = childFragmentManager.findFragmentByTag(
        PlayerSettingsFragment.TAG,
    ) == null

    private fun isButtonsHaveFocus(): Boolean {
        return binding?.buttonAction?.hasFocus() == true || binding?.buttonResp?.hasFocus() == true
    }

    /**
     * Both skip buttons must be visible now; updateStreamTimestamp always shows or hides them
     * together.
     */
    private fun isStreamTimestampShowed(): Boolean {
        return binding?.buttonResp?.isVisibleNow() == true && binding?.buttonAction?.isVisibleNow() == true
    }

    private fun newOverlay(overlay: OverlayFragment) {
        // The view model is told an overlay opened before the type is checked, so unsupported
        // overlays notify it too.
        viewModel.onOverlayOpened()

        if (overlay is OverlayFragment.Settings) {
            openSettingsOverlay()
        } else if (overlay is OverlayFragment.Info) {
            openInfoOverlay()
        } else {
            "Received unsupported overlay $overlay"
        }
    }

    private fun openAllEpisodesFragment(serialStreamData: VodStreamData) {
        // The listener is registered before the fragment is added so that a result from the new
        // screen is received.
        registerAllEpisodesResultListener()

        "openAllEpisodesFragment() called serialStreamData: $serialStreamData"

        val vod = serialStreamData as? VodStreamData.Vod

        // Handle only Serial data
        if (vod != null &&
            !vod.id.isNullOrEmpty() &&
            !vod.serialId.isNullOrEmpty()
        ) {
            val serial = MoreInfoPayload.Serial(
                id = vod.serialId,
                name = serialStreamData.name,
                posterUrl = null,
                episodeImageUrl = null,
            )
            val fragment = AllEpisodesFragment.newInstance(
                serial.name,
                serial.id!!,
                serialStreamData.id!!,
                serialStreamData.posterUrl,
                serial.contentType,
            )

            // Added to the activity's fragment manager and back stack under the screen's tag,
            // which is what isAllEpisodesFragmentOpened looks for.
            requireActivity().supportFragmentManager.commit {
                addToBackStack(AllEpisodesFragment.TAG)
                add(allEpisodesContainerId, fragment, AllEpisodesFragment.TAG)
            }
        } else {
            "openAllEpisodesFragment BUG: " +
                "epoisodeId: ${vod?.id}, " +
                "serialId: ${vod?.serialId} - " +
                "BOTH must not be null"
            Exception()
        }

        viewModel.setAllEpisodesOpened(true)
    }

    private fun registerAllEpisodesResultListener() {
        // The listener is tied to the view lifecycle, and registering the same request key again
        // replaces the previous listener.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "AllEpisodesFragment.REQUEST_KEY",
            viewLifecycleOwner,
        ) { _, bundle ->
            val result: AllEpisodesFragmentResult? = BundleCompat.getParcelable(
                bundle,
                "AllEpisodesFragment.RESULT_STREAMDATA_KEY",
                AllEpisodesFragmentResult::class.java,
            )

            if (result != null) {
                // Closing returns to the full panel with a fresh timer. Picking an episode
                // switches the presenter to the new stream and updates the view model with manual
                // set to false.
                if (result.isClosed) {
                    viewModel.restartHideTimer()
                    showManageLayout()
                    viewModel.onAllEpisodesClosed()
                } else {
                    result.streamData?.let {
                        presenter.setStreamData(it)
                        viewModel.updateStreamData(
                            it,
                            manual = false,
                        )
                    }
                }
            }

            // The opened flag is cleared after every result, including one with no parcelable in
            // it.
            viewModel.setAllEpisodesOpened(false)
        }
    }

    private fun onStreamTimestamp(timestamp: StreamTimestamp?) {
        "onCurrentStreamTimestampChanged() called with: timestamp = $timestamp"

        updateStreamTimestamp(timestamp)
    }

    /**
     * The controller's own hide countdown is cancelled so only the view model timer can hide the
     * panel. Full opacity and default focus are applied in the posted runnable, after the group is
     * visible.
     */
    private fun showManageLayout() {
        manageController.cancelHideCountdown()
        manageVisibility = PlayerManageVisibility.SHOWED
        binding?.manageGroup?.let { group ->
            group.post {
                group.visibility = View.VISIBLE
                group.alpha = 1.0f
                binding?.defaultFocusView?.requestFocus()
            }
        }
    }

    private fun showAllEpisodesButton(show: Boolean) {
        "showAllEpisodes: show: $show"
        val binding = binding ?: return

        if (show) {
            // The all-episodes button is added to or removed from the panel group itself rather
            // than shown or hidden.
            binding.manageGroup.addView(binding.allEpisodesButton)
        } else {
            binding.manageGroup.removeView(binding.allEpisodesButton)
        }
    }

    private fun onManageRowReceived(playerManageRow: PlayerManageRow) {
        "onManageRowReceived: $playerManageRow"

        // Posted so the details are applied on the group's queue after any pending visibility
        // change.
        binding?.manageGroup?.let { group ->
            group.post {
                manageController.setManageDetails(playerManageRow)
            }
        }
    }

    private fun onMarkersReceived(positions: List<Double>) {
        manageController.setAdMarkers(positions)
    }

    private fun onSmokingConfigChanged(smokingConfiguration: SmokingConfiguration?) {
        val binding = binding ?: return
        "onSmokingConfigChanged: smokingConfig: $smokingConfiguration"

        if (smokingConfiguration != null) {
            binding.smokingText.text = smokingConfiguration.text
            binding.smokingText.visibility = View.VISIBLE
        } else {
            binding.smokingText.text = null
            binding.smokingText.visibility = View.GONE
        }
    }

    /**
     * Maps view model states to the layout. SHOWED gives the full panel. TEMPORARILY_SHOWED gives
     * the half-transparent partial panel with a restarted timer and stores PARTIAL_SHOWED. HIDE
     * gives the hidden layout. Null falls to the else branch.
     */
    private fun onManageVisibilityChanged(isManageVisible: PlayerManageVisibility?) {
        "onManageVisibilityChanged: changing to $isManageVisible "

        when (isManageVisible) {
            PlayerManageVisibility.SHOWED -> {
                // The controller is told whether a focused skip button is on screen before the
                // layout is shown.
                manageController.onManageShown(isButtonsHaveFocus() && isStreamTimestampShowed())
                showManageLayout()
            }
            PlayerManageVisibility.TEMPORARILY_SHOWED -> {
                manageController.cancelHideCountdown()
                showPartialManage()
                viewModel.restartHideTimer()
            }
            PlayerManageVisibility.HIDE -> {
                manageController.setControlsVisibility(isStreamTimestampShowed())
                hideManageLayout()
            }
            else -> {
                "onManageVisibilityChanged: unhandled $isManageVisible "
            }
        }
    }

    private fun onSubtitlesSelected(track: SubtitleTrack?) {
        "onSubtitlesSelected: $track"

        viewModel.setSubtitleTrack(track)

        // The view model records the choice before the presenter switches the track.
        presenter.selectSubtitles(track)
    }

    private fun onAgeConfigChanged(ageLimitConfig: PlayerAgeLimitConfig?) {
        "onAgeConfigChanged: ageLimitConfig: $ageLimitConfig"

        val binding = binding ?: return

        if (ageLimitConfig != null) {
            binding.ageLimitText.text = ageLimitConfig.label
            binding.ageLimitText.visibility = View.VISIBLE
        } else {
            binding.ageLimitText.text = null
            binding.ageLimitText.visibility = View.GONE
        }
    }

    /**
     * The first value is the position and the second the duration. A null duration is passed as 0
     * for both duration arguments.
     */
    private fun onContentProgressChanged(progress: Pair<Long, Long?>) {
        val position = progress.first
        val duration = progress.second
        binding?.manageGroup?.let { group ->
            group.post {
                manageController.onProgressChanged(position, duration ?: 0L, duration ?: 0L)
            }
        }
    }

    private fun handleVideoStatus(status: VideoStatus) {
        "onVideoStatusChanged: $status"

        // Only start and pause reach the controller; every other status is ignored here.
        when (status) {
            VideoStatus.STARTED -> notifyPlaybackStarted()
            VideoStatus.PAUSED -> notifyPlaybackPaused()
            else -> Unit
        }
    }

    private fun notifyPlaybackStarted() {
        binding?.manageGroup?.let { group ->
            group.post {
                manageController.onPlaybackStarted()
            }
        }
    }

    private fun notifyPlaybackPaused() {
        binding?.manageGroup?.let { group ->
            group.post {
                manageController.onPlaybackPaused()
            }
        }
    }

    private fun setActionButtonTitle(title: String) {
        "setActionButtonTitle: $title"

        binding?.buttonAction?.text = title
    }

    /**
     * A timestamp shows both buttons with a play label, and the action label depends on its kind.
     * A timestamp of any other kind keeps the previous action label. Null hides both buttons.
     */
    private fun updateStreamTimestamp(timestamp: StreamTimestamp?) {
        val binding = binding ?: return

        if (timestamp != null) {
            binding.buttonAction.setVisible(true)
            binding.buttonResp.setVisible(true)

            // The play button takes focus only when no ad is playing and the settings overlay is
            // closed, so focus is not taken from them.
            if (!viewModel.isPlayingAds() && isNoAdditionalFragment()) {
                binding.buttonResp.requestFocus()
            }

            binding.buttonResp.text = getString(R.string.action_play)

            if (timestamp is StreamTimestamp.Credits) {
                setActionButtonTitle(getString(R.string.action_skip_outro))
            } else if (timestamp is StreamTimestamp.Intro) {
                setActionButtonTitle(getString(R.string.action_skip_intro))
            } else if (timestamp is StreamTimestamp.Recap) {
                setActionButtonTitle(getString(R.string.action_skip_recap))
            }
        } else {
            hideActionButtons()
        }
    }

    private fun onResponseClick() {
        presenter.onResponseButtonClick()
    }

    private fun onActionClick() {
        presenter.onActionButtonClick()
    }

    private fun updateRatio(ratio: VideoRatio) {
        presenter.setVideoRatio(ratio)
    }

    private fun bindButtonClicks() {
        binding?.buttonResp?.setOnClickListener { onResponseClick() }
        binding?.buttonAction?.setOnClickListener { onActionClick() }
    }

    /**
     * Reports RESULT_OK to the caller before the activity finishes.
     */
    private fun closeActivity() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * The controller is stopped before the activity finishes; both the presenter's stop callback
     * and a close command lead here.
     */
    private fun stopAndClose() {
        manageController.stop()

        closeActivity()
    }

    /**
     * Stores PARTIAL_SHOWED and shows the group at half opacity without requesting focus, unlike
     * showManageLayout. Because isManageShowed is false in this state, a center press still
     * requests the full panel.
     */
    private fun showPartialManage() {
        manageVisibility = PlayerManageVisibility.PARTIAL_SHOWED
        binding?.manageGroup?.let { group ->
            group.post {
                group.visibility = View.VISIBLE
                group.alpha = 0.5f
            }
        }
    }

    companion object {
        val TAG: String = VodPlayerFragment::class.java.simpleName

        /**
         * The saved-state key differs from the arguments key so onCreatePlayer can tell restored
         * data from the initial data.
         */
        private const val KEY_STREAM_DATA = "VodPlayerFragment.streamData"
        private const val EXTRA_STREAM_DATA = "STREAM_DATA"
        private const val allEpisodesContainerId = 2131428211

        /**
         * Stores the stream data under the arguments key that onCreatePlayer reads when there is
         * no saved state.
         */
        fun newInstance(streamData: VodStreamData): VodPlayerFragment {
            val fragment = VodPlayerFragment()
            "newInstance: parent: ${(streamData as? VodStreamData.Vod)?.parentId}, " +
                "serial: ${(streamData as? VodStreamData.Vod)?.serialId}"
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_STREAM_DATA, streamData)
            fragment.arguments = bundle
            return fragment
        }
    }
}
