/*
 * Hosts a video player inside a fragment and drives it through the fragment lifecycle. onCreate
 * asks the subclass to set up and build its player manager. onViewCreated inflates the surface and
 * a progress bar into the subclass container, and onResume hands those views to the injected ads
 * player. onStop and onDestroy stop and release both. Player statistics callbacks feed a lazily
 * built statistics repository, and a coroutine started in onStart watches DRM state and calls
 * onExitRequested. The two settings sheets pause the controls-hide countdown, and a dialog
 * dismissal restarts it.
 */
package player.ui

import ads.player.AdsVideoPlayer
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.R.string
import app.ads.AdScheduler
import app.auth.result.DrmResult
import app.auth.result.observeDrmState
import app.auth.session.SessionService
import app.connectivity.OttSignalStatusHelper
import app.epg.CurrentFollowingSource
import app.errorcodes.DrmStatus
import com.zenrorio.videoplayer.common.PlaybackState
import com.zenrorio.feature.streaming.base.PlayerManager
import app.statistics.PlayingAdsStatisticsRepository
import app.statistics.StatisticsRepository
import app.statistics.toPlaylistStatus
import app.statistics.toSegmentStatus
import com.zenrorio.databinding.VideoPlayerRootBinding
import app.ui.ext.setInvisible
import app.ui.screen.ScreenLifecycle
import com.zenrorio.feature.player.OnKeyEventListener as KeyEventHandler
import com.zenrorio.tools.utils.dpToPxRoundToInt
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode as PlaylistResult
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode as SegmentResult
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.VideoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import player.settings.PlayerSettingsViewModel
import player.settings.PlayerSettingsViewModel.PanelMode
import player.settings.TracksControlFragment

abstract class BasePlayerFragment<T : PlayerManager> : Fragment(), ScreenLifecycle, KeyEventHandler {
    companion object {
        private val logTag = BasePlayerFragment::class.java.simpleName
    }

    /**
     * This is scoped to the activity, so the sheets opened by showControlsSheet and
     * showTracksSheet read the same instance that this fragment fills through setup.
     */
    protected val controlsViewModel: PlayerSettingsViewModel by activityViewModel()

    protected val playbackRepository: SessionService by inject()
    protected val playerService: SessionService by inject()
    protected val playerSettings: CurrentFollowingSource by inject()

    /**
     * inject resolves lazily, so playbackListener, declared further down, is already initialized
     * when the player is first built with it as a parameter.
     */
    protected val videoPlayer: AdsVideoPlayer by inject { parametersOf(playbackListener) }
    private lateinit var surfaceFrame: FrameLayout
    private lateinit var surfaceView: SurfaceView
    private lateinit var curtain: ImageView
    /**
     * This stays null until attachSurfaceViews runs with a non-null container, so every use goes
     * through a safe call.
     */
    private var progressBar: ProgressBar? = null
    /**
     * This is set in onStart and cancelled in onStop or onExitRequested.
     */
    private var errorJob: Job? = null

    protected val analytics: AdScheduler by inject()
    protected val connectivity: OttSignalStatusHelper by inject()
    /**
     * The lazy initializer reads playerManager, so the first statistics callback must not arrive
     * before onCreate has assigned it, or the lateinit access throws.
     */
    protected val presenter: PlayingAdsStatisticsRepository by lazy {
        PlayingAdsStatisticsRepository(get<StatisticsRepository>(), playerManager.getStatisticsParams())
    }
    /**
     * This is assigned only in the final onCreate, after onCreatePlayer has returned.
     */
    lateinit var playerManager: T

    /**
     * This copies bitrates into the statistics repository and converts segment and playlist codes
     * with toSegmentStatus and toPlaylistStatus before storing them. It forwards playback state to
     * playbackViewModel and only logs request statistics.
     */
    private val playbackListener = object : VideoPlayer.StatisticsListener {
        override fun onSelectedBitrateReceived(bitrate: Int) {
            Log.d(logTag, "onSelectedBitrateReceived arguments: [$bitrate]")
            presenter.selectedBitrate = bitrate
        }

        override fun onRealBitrateReceived(bitrate: Int) {
            Log.d(logTag, "onRealBitrateReceived arguments: [$bitrate]")
            presenter.realBitrate = bitrate
        }

        override fun onPlaybackStateChanged(value: PlaybackState) {
            Log.d(logTag, "onPlaybackStateChanged() called with: value = $value")
            playbackViewModel.onStatusChanged(value)
        }

        override fun onSegmentStatisticsReceived(stat: SegmentResult) {
            Log.d(logTag, "onSegmentStatisticsReceived arguments: [$stat]")
            presenter.segmentStatus = stat.toSegmentStatus()
        }

        override fun onInstantBitrateReceived(bitrate: Int) {
            Log.d(logTag, "onInstantBitrateReceived arguments: [$bitrate]")
            presenter.instantBitrate = bitrate
        }

        override fun onRequestStatisticsReceived(requestCode: Int, url: String) {
            Log.d(logTag, "onRequestStatisticsReceived arguments: [$requestCode, $url]")
        }

        override fun onPlaylistStatisticsReceived(stat: PlaylistResult) {
            Log.d(logTag, "onPlaylistStatisticsReceived arguments: [$stat]")
            presenter.playlistStatus = stat.toPlaylistStatus()
        }
    }
    /**
     * SupervisorJob keeps one failed child from cancelling the scope's other coroutines, and
     * Main.immediate runs launches already on the main thread without re-dispatching.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * This builds centered wrap-content params with 50 dp, converted to pixels for the given
     * context's resources, as the margin on all four sides.
     */
    private val layoutParamsFactory: (Context) -> FrameLayout.LayoutParams = { context ->
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        val margin = 50f.dpToPxRoundToInt(context.resources)
        params.setMargins(margin, margin, margin, margin)
        params
    }

    abstract val playbackViewModel: BaseControlsViewModel
    /**
     * When this is null, no surface views are inflated, yet bindSurfaces still reads the lateinit
     * views in onResume, so subclasses must supply a container by onViewCreated.
     */
    abstract val container: ViewGroup?
    abstract fun onCreatePlayer(savedInstanceState: Bundle?)
    abstract fun createPlayerManager(): T
    abstract fun hideManage(): Boolean
    abstract fun onPlaybackClosed(closedByTimeout: Boolean)
    abstract fun showMessage(text: String)

    /**
     * Being final keeps this order fixed: the subclass hook runs first, so createPlayerManager can
     * rely on whatever it prepared.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreatePlayer(savedInstanceState)
        playerManager = createPlayerManager()
    }

    /**
     * The observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
     * and registered again for a new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachSurfaceViews()
        with(playbackViewModel) {
            hideEvent.observe(viewLifecycleOwner) {
                this@BasePlayerFragment.hideManage()
            }
            controlsVisibilityView.observe(viewLifecycleOwner) {
                this@BasePlayerFragment.onPlaybackClosed(it)
            }
        }
    }

    /**
     * Any key press restarts the hide countdown, and returning false leaves the event unconsumed
     * for other handlers.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        playbackViewModel.restartManageHideCountdown()
        return false
    }

    override fun onStart() {
        super.onStart()
        // Leave the player when the service reports one of these statuses
        errorJob = scope.launch(Dispatchers.Default) {
            // Results other than Failure, and failures with any other status, are ignored.
            // onExitRequested is switched back to the main thread because the collection runs on
            // Default.
            playerService.observeDrmState().collect {
                if (it is DrmResult.Failure) {
                    when (it.error.status) {
                        DrmStatus.OK_13001, DrmStatus.OK_13002 -> {
                            withContext(Dispatchers.Main) {
                                onExitRequested()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The views bound here come from attachSurfaceViews in onViewCreated, which always runs
        // before onResume.
        bindSurfaces()
    }

    override fun onPause() {
        super.onPause()
        // The surface and its frame are changed only when the activity itself is finishing, before
        // the manager is paused.
        if (activity?.isFinishing == true) {
            surfaceView.setInvisible(false)
            surfaceFrame.setInvisible(false)
        }
        playerManager.onPause()
    }

    /**
     * Cancelling errorJob here pairs with its launch in onStart, so each start and stop cycle
     * holds at most one DRM watcher.
     */
    override fun onStop() {
        super.onStop()
        playerManager.stop()
        errorJob?.cancel()
        playbackViewModel.cancelHideCountdown()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.releaseAdsSession()
        playerManager.onDestroy()
    }

    /**
     * Cancelling errorJob first stops further DRM failures from calling this again. Subclasses
     * extend it to actually leave.
     */
    open fun onExitRequested() {
        errorJob?.cancel()
        playbackViewModel.restartManageHideCountdown()
    }

    private fun bindSurfaces() {
        videoPlayer.initInternal(
            videoContainer = surfaceFrame,
            surfaceView = surfaceView,
            progressBar = progressBar,
            curtainImg = curtain,
            errorView = null
        )
    }

    /**
     * The container is cleared first so a recreated view does not stack a second surface. The
     * progress bar is added after the surface, so it is drawn above it in the default child order.
     */
    private fun attachSurfaceViews() {
        container?.apply {
            clearContainer()
            inflateSurface(this)
            addProgressBar(this)
        }
    }

    /**
     * The SRC_IN filter tints the indeterminate spinner solid white while keeping its shape.
     */
    private fun createProgressBar(context: Context) = ProgressBar(context).apply {
        indeterminateDrawable.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        layoutParams = layoutParamsFactory(context)
        visibility = View.VISIBLE
    }

    private fun inflateSurface(parent: ViewGroup) {
        // The binding is attached to parent, so its root becomes a child of the container. The
        // this@ qualifier is needed because the binding has its own curtain property.
        VideoPlayerRootBinding.inflate(LayoutInflater.from(parent.context), parent, true).apply {
            surfaceFrame = playerSurfaceFrame
            this@BasePlayerFragment.curtain = curtain
            surfaceView = playerSurface
        }
    }

    private fun addProgressBar(parent: ViewGroup) {
        progressBar = createProgressBar(parent.context)
        parent.addView(progressBar)
    }

    private fun clearContainer() {
        container?.removeAllViews()
    }

    /**
     * INVISIBLE keeps the bar's layout space. This does nothing before the bar exists.
     */
    fun hideProgressBar() {
        progressBar?.visibility = View.INVISIBLE
    }

    protected fun resumePlayer() {
        playerManager.onResume()
    }

    protected fun selectQuality(quality: StreamQuality?) {
        Log.d(logTag, "onQualitySelected: $quality")
        when {
            // A null quality switches the manager to automatic quality.
            quality != null -> playerManager.setVideoQuality(quality)
            else -> playerManager.setVideoQualityAuto()
        }
    }

    protected fun selectAudioTrack(track: AudioTrack) {
        Log.d(logTag, "onAudioTracksSelected() called with: track = $track")
        playerManager.selectAudioTrack(track)
    }

    protected fun showControlsSheet() {
        val storage = TracksControlFragment.TracksControlFragmentFactory
        // The apply block only cancels the hide countdown before setup; it does not touch the new
        // fragment.
        storage.createFragment()
            .apply {
                playbackViewModel.cancelHideCountdown()
            }
            .also {
                // The shared view model is filled with quality data from the manager's current
                // params and with surface data before the sheet is shown, so the sheet finds it
                // ready.
                controlsViewModel.setup(
                    mode = PanelMode.CONTROL,
                    title = getString(string.tracks_fragment_title_controls),
                    controlsViewModel.buildQualityData(
                        qualities = playerManager.playerParams.streamQualities,
                        selected = playerManager.playerParams.selectedQuality,
                        isLive = playerManager.isLive(),
                    ),
                    controlsViewModel.buildSurfaceData(
                        playerParams = playerManager.playerParams,
                    )
                )
            }
            .show(parentFragmentManager, storage.getTag())
        // This runs the show transaction at once, so the sheet is added before the method returns.
        parentFragmentManager.executePendingTransactions()
    }

    protected fun showTracksSheet() {
        val storage = TracksControlFragment.TracksControlFragmentFactory
        storage.createFragment()
            .apply {
                playbackViewModel.cancelHideCountdown()
            }
            .also {
                // Tracks mode gets subtitle and audio data, both built by the view model itself,
                // unlike the control sheet, which reads the player params.
                controlsViewModel.setup(
                    mode = PanelMode.TRACKS,
                    title = getString(string.tracks_fragment_title),
                    controlsViewModel.buildSubtitleData(),
                    controlsViewModel.buildAudioData()
                )
            }
            .show(parentFragmentManager, storage.getTag())
        parentFragmentManager.executePendingTransactions()
    }

    open fun onDialogDismissed(fragment: Fragment, tag: String) {
        // The hide timer is restarted when a sheet closes; subclasses overriding this should call
        // super to keep that.
        playbackViewModel.restartManageHideCountdown()
    }
}
