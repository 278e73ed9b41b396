/*
 * Builds the video surface, curtain and loading spinner inside the player holder and hands them to
 * the injected ExoVideoPlayer. It also forwards lifecycle events to a player manager that each
 * subclass creates. The order matters: onViewCreated fills the holder and sets the lateinit views,
 * then onStart passes those views to initPlayer. The control grid's visibility is tracked in
 * currentManageVisibilityState. A main-looper Handler hides the controls 5000 ms after the last
 * key event, resume or closed overlay.
 */
package com.zenrorio.feature.player

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import androidx.leanback.widget.VerticalGridView
import com.zenrorio.R
import com.zenrorio.databinding.FragmentPlayerBinding
import com.zenrorio.databinding.VideoPlayerRootBinding
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.ads.FragmentOverlayAds
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.player.pages.tv.PlayerTvFragment
import com.zenrorio.feature.player.pages.vod.PlayerVodFragment
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.feature.streaming.base.PlayerManager
import com.zenrorio.feature.streaming.tv.TvPlayerManager
import com.zenrorio.feature.streaming.vod.VodPlayerManagerImpl
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.interfaces.OnBackPressedListener
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.utils.dpToPxRoundToInt
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.util.Logger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class AbstractPlayerFragmentFactory<T : PlayerManager> : Fragment(), OnBackPressedListener, OnKeyEventListener, ManageVisibility {

    companion object {
        const val STREAM_DATA = "STREAM_DATA"

        /**
         * The return type exposes the fragment only through this base class, parameterised by the
         * manager type it creates.
         */
        fun newInstanceTv(streamData: IpTvStreamData): AbstractPlayerFragmentFactory<TvPlayerManager> =
            PlayerTvFragment.newInstance(streamData)

        fun newInstanceVod(streamData: VodStreamData): AbstractPlayerFragmentFactory<VodPlayerManagerImpl> =
            PlayerVodFragment.newInstance(streamData)
    }

    private lateinit var surfaceFrame: FrameLayout
    private lateinit var surfaceView: SurfaceView
    private lateinit var curtain: ImageView
    /**
     * Set in onViewCreated and force-unwrapped in initPlayer, so initPlayer must not run before
     * the holder views exist.
     */
    private var progressBar: ProgressBar? = null
    abstract fun onParentalControlRestricted()

    abstract val viewModel: PlayerViewModel
    protected val adsStatisticsManager: AdsStatisticsManager by inject()
    protected val statisticsRepository: StatisticRepository by inject()
    private val logger: Logger by inject()

    lateinit var binding: FragmentPlayerBinding
        protected set

    /**
     * Resolved on first access, passing the subclass's viewModel.statisticsListener, so viewModel
     * must be usable by onStart.
     */
    protected val videoPlayer: ExoVideoPlayer by inject { parametersOf(viewModel.statisticsListener) }
    protected val epgProvider: IEpgProvider by inject()
    protected val adsInteractorWrapper: AdsInteractorWrapper by inject()

    protected val ottSignalStatusHelper: OttSignalStatusHelper by inject()

    private fun addPlayerRootToPlayerHolder(parent: ViewGroup) {
        // Inflating with attachToRoot true adds the player root to parent directly; this local
        // binding shadows the fragment's binding property.
        val binding = VideoPlayerRootBinding.inflate(LayoutInflater.from(parent.context), parent, true)
        surfaceFrame = binding.playerSurfaceFrame
        surfaceView = binding.playerSurface
        curtain = binding.curtain
    }

    /**
     * The manager is created once, on first access, through the subclass's createPlayerManager,
     * and is reused by every lifecycle callback below.
     */
    val playerManager: T by lazy { createPlayerManager() }

    abstract fun createPlayerManager(): T


    private fun addProgressBarToPlayerHolder(parent: ViewGroup) {
        progressBar = progressBar(parent.context).also { parent.addView(it) }
    }

    private fun clearPlayerHolderFromChildViews() {
        binding.playerHolder.removeAllViews()
    }

    private fun initPlayer() {
        // Casts the fragment's root view, so the layout root must be a ViewGroup.
        videoPlayer.initInternal(
            view as ViewGroup,
            surfaceFrame,
            surfaceView,
            progressBar!!,
            curtain
        )
    }

    private fun initPlayerHolderView() {
        binding.playerHolder.apply {
            // Clearing first means a re-created view never ends up holding two player roots or two
            // spinners.
            clearPlayerHolderFromChildViews()
            addPlayerRootToPlayerHolder(this)
            addProgressBarToPlayerHolder(this)
        }
    }

    private fun progressBar(context: Context): ProgressBar = ProgressBar(context).apply {
        // SRC_IN tints the spinner's indeterminate drawable solid white whatever its original
        // colours.
        indeterminateDrawable.colorFilter =
            PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        layoutParams = frameLayoutLayoutParamsForProgressBar(context)
        visibility = View.VISIBLE
    }

    private val frameLayoutLayoutParamsForProgressBar: (Context) -> FrameLayout.LayoutParams = { context ->
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            this.gravity = Gravity.CENTER
            // The spinner gets a 50 dp margin on every side, converted to whole pixels, for
            // example 100 px at density 2.0.
            50F.dpToPxRoundToInt(context.resources).also { margin ->
                setMargins(margin, margin, margin, margin)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so layout params come from the layout's own root.
        binding = FragmentPlayerBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        playerManager.onDestroy()
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        sendHideMessageDelayed()
        return false
    }

    override fun onPause() {
        super.onPause()
        // Only when the activity is finishing are the surface and its frame hidden, before the
        // manager is paused.
        activity?.let { activity ->
            if (activity.isFinishing) {
                surfaceView.setVisible(false)
                surfaceFrame.setVisible(false)
            }
        }
        playerManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        playerManager.onResume()
        // Resuming starts a fresh auto-hide countdown.
        sendHideMessageDelayed()
    }

    override fun onStart() {
        super.onStart()
        initPlayer()
    }

    override fun onStop() {
        super.onStop()
        playerManager.onStop()
        // Cancelling the pending hide stops the handler from touching views while the fragment is
        // stopped.
        removeHideMessage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPlayerHolderView()
    }

    protected fun removeHideMessage() = handler.removeMessages(HIDE_MANAGE)

    /**
     * Removing before sending keeps at most one pending hide. A key at t=0 hides at 5 s, and
     * another key at t=3 s moves the hide to 8 s.
     */
    protected fun sendHideMessageDelayed() {
        removeHideMessage()
        handler.sendMessageDelayed(handler.obtainMessage(HIDE_MANAGE), 5000)
    }

    protected fun setManageFocus() {
        binding.manageVerticalGrid.requestFocus()
    }

    private val HIDE_MANAGE = 1

    /**
     * The callback does not check the message's what, so any message hides the controls; returning
     * true marks it handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        hideManage()
        true
    }

    /**
     * Shows the grid fully opaque and raises the fader to full opacity together with it.
     */
    final override fun showManage() {
        currentManageVisibilityState = PlayerManageVisibility.SHOWED
        updateManageGrid {
            it.visibility = View.VISIBLE
            it.alpha = 1f
        }
        binding.fader.alpha = 1f
    }

    /**
     * Unlike the show paths, this changes the grid at once instead of posting, and it clears the
     * fader.
     */
    protected fun hideManageInternal() {
        currentManageVisibilityState = PlayerManageVisibility.HIDE
        binding.manageVerticalGrid.visibility = View.INVISIBLE
        binding.fader.alpha = 0f
    }

    /**
     * Hideable only when the overlay slot is empty or holds the ads overlay, and the grid is not
     * already INVISIBLE.
     */
    protected fun isManageHideable(): Boolean {
        return childFragmentManager.findFragmentById(R.id.overlay)
            .run { this == null || this is FragmentOverlayAds }
            && binding.manageVerticalGrid.visibility != View.INVISIBLE
    }

    /**
     * Opening an overlay cancels the pending auto-hide so the controls stay up beneath it.
     */
    open fun showOverlayFragment(fragment: Fragment, tag: String) = removeHideMessage()

    /**
     * Restarts the countdown only when no child back-stack entries remain. It always returns
     * false, leaving the back event to the caller or a subclass.
     */
    open fun tryCloseOverlayFragment(): Boolean {
        val backStackEntryCount = childFragmentManager.backStackEntryCount
        if (backStackEntryCount == 0) {
            sendHideMessageDelayed()
        }
        return false
    }

    val childPlayerManage: FrameLayout?
        get() = view?.findViewById(R.id.child_container)

    /**
     * Starts as SHOWED, matching a grid that is visible when the screen first opens.
     */
    var currentManageVisibilityState: PlayerManageVisibility = PlayerManageVisibility.SHOWED
        private set

    fun hideProgress() {
        progressBar?.visibility = View.INVISIBLE
    }

    fun isManageShowed(): Boolean {
        return currentManageVisibilityState == PlayerManageVisibility.SHOWED
    }

    override fun showPartial() {
        // Partial display keeps the grid visible at half opacity and leaves the fader unchanged.
        currentManageVisibilityState = PlayerManageVisibility.PARTIAL_SHOWED
        updateManageGrid {
            it.visibility = View.VISIBLE
            it.alpha = 0.5f
        }
    }

    /**
     * The block is posted to the grid, so the view changes run on a later UI pass, while the state
     * field has already been updated by the caller.
     */
    protected inline fun updateManageGrid(crossinline block: (VerticalGridView) -> Unit) {
        binding.manageVerticalGrid.let { it.post { block(it) } }
    }
}
