/*
 * Plays a TV channel through a VlcVideoPlayer and lays a see-through Leanback control grid over
 * it, acting as the Moxy view for PlayerFragmentPresenter. The presenter creates the player, the
 * playing manager and the row adapter and hands them back through the view callbacks. This
 * fragment attaches the player to freshly inflated surface views, routes remote-control keys and
 * switches the grid between states. The grid's alpha is the shared state: 0 is hidden, 0.8 is
 * dimmed with only the top row, and 1 is fully active with the programmes row at position 1.
 * onCreateView must run before anything else, and onResume rebuilds the player unless a saved
 * programme position is waiting to be restored.
 */
package com.zenrorio.phoenix.tv.view.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.zenrorio.core.player.TVStreamingPlayingManager
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.helpers.FirebaseHelper
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils
import com.zenrorio.phoenix.tv.view.ILeanback
import com.zenrorio.phoenix.tv.view.player.PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject
import com.zenrorio.phoenix.util.DisposableManager
import com.zenrorio.phoenix.util.logd
import com.zenrorio.phoenix.util.unsubscribeOnDestroyExt
import com.zenrorio.tricoloronline.R
import com.zenrorio.videoplayer.VlcVideoPlayer

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import org.videolan.libvlc.Media

@SuppressLint("NewApi", "RestrictedApi")
class PlayerFragment2 : MvpAppCompatFragment(), BaseOnItemViewClickedListener<Row>, PlayerFragmentView {

    private val RESTORE_PROGRESS = "RESTORE_PROGRESS"
    private val DELAY_BEFORE_CHANNEL_SWITCH: Long = 1000

    private var updateDisposable: Disposable? = null
    /**
     * Listener registered with IntervalUpdateUtils in each onResume and disposed in onPause, so
     * programme-row refreshes only arrive while the fragment is resumed.
     */
    private var programRowUpdateDisposable: Disposable? = null

    /**
     * Pending parental-control check started by forceChannelToNewLink; each new call hands the
     * previous one to DisposableManager.deleteOnDestroy before replacing it.
     */
    private var channelCheckDisposable: Disposable? = null
    /**
     * Assigned only through setVideoPlayer; any use before that callback throws
     * UninitializedPropertyAccessException, which is why createAll runs before initAll in
     * runCreateInitScenario.
     */
    private lateinit var videoPlayer: VlcVideoPlayer

    @InjectPresenter
    lateinit var playerFragmentPresenter: PlayerFragmentPresenter


    private var channelSwitchDisposable: Disposable? = null

    /**
     * Built in onCreateView; every other method reaches the grid, player holder and background
     * text through it.
     */
    lateinit var viewHolder: ViewHolder
    /**
     * Recreated in every onResume and completed in onPause; onNext on a completed subject is
     * ignored, so D-pad presses switch channels only while resumed.
     */
    private var channelSwitchPublishSubject: PublishSubject<Int>? = null
    private var disp: Disposable? = null

    /**
     * Assigned only through setPlayingManager, after the presenter's createPlayingManager call.
     */
    internal lateinit var playingManager: TVStreamingPlayingManager
    /**
     * Saved by onAppPausePrepareProgress during onPause; the next onResume uses it once to restart
     * at the saved point and then clears it.
     */
    private var programProgFullProgress: CustomInClickListenerObject? = null

    var restoreProgress: Int? = null

    /**
     * True only at full alpha; in the dimmed 0.8 state this is false, so up and down keys still
     * switch channels while the top row is visible.
     */
    private val isActiveState: Boolean
        get() = viewHolder.manageVerticalGridView.alpha >= viewHolder.VISIBLE_FLOAT


    /**
     * Drops the grid to alpha 0 and stops the auto-hide timer before the card opens;
     * onContentCardClosed brings both back only when the close was hooked. A null progress selects
     * the showContentCard overload that takes no progress.
     */
    override fun openContentCardForEvent(v: View?, epgEvent: EpgEvent?, progProgress: Long?) {
        freezeManageUiWithAlpha()
        if (progProgress == null) {
            (activity as ILeanback).showContentCard(null, epgEvent, v)
        } else {
            (activity as ILeanback).showContentCard(progProgress, null, epgEvent, v)
        }

    }

    private fun freezeManageUiWithAlpha() {
        playerFragmentPresenter.stopAutoHideTimer()
        viewHolder.manageVerticalGridView.alpha = viewHolder.INVISIBLE_FLOAT
    }

    /**
     * Restores full alpha rather than the dimmed 0.8, so after a card closes the grid is back in
     * its active state with the auto-hide timer running.
     */
    private fun unFreezeManageUiWithAlpha(hooked: Boolean) {
        if (hooked) {
            playerFragmentPresenter.startAutoHideTimer()
            viewHolder.manageVerticalGridView.alpha = viewHolder.VISIBLE_FLOAT
        }
    }


    /**
     * Tries three steps in order and stops at the first that acts: close an overlay fragment, snap
     * or hide the programmes row, then reset and hide the grid. Returns false only when none of
     * them changed anything.
     */
    fun onBackPressed(): Boolean {
        App.logger.d(TAG, "onBackPressed : ")
        var hooked = true
        if (!tryCloseOverlayFragment()) {
            if (!restoreProgramRowToLifeStreamPosition()) {
                hooked = hideAll()
            } else {
                hooked = true
            }
        }

        // Interval updates are freed only when the press was not consumed here.
        if (!hooked) {
            playerFragmentPresenter.freeIntervals()
        }


        return hooked
    }

    /**
     * Both steps always run, but the result comes from the hide step alone: false only when the
     * grid was already at alpha 0.
     */
    private fun hideAll(): Boolean {
        moveToInitialPositionInternal()
        return hideManageInternal()
    }

    /**
     * Any fragment in parental_control_frame counts as an open overlay and makes the result true.
     * Only the ratio and quality fragments are popped, by the simple class name that
     * showOverlayFragment used as their back-stack tag.
     */
    private fun tryCloseOverlayFragment(): Boolean {
        val activity = activity
        var result = false
        if (activity != null) {
            val fm = activity.supportFragmentManager
            val fragment = fm.findFragmentById(R.id.parental_control_frame)
            if (fragment != null) {
                result = true
                if (fragment is RatioControlFragment) {
                    fm.popBackStack(RatioControlFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                if (fragment is QualityControlFragment) {
                    fm.popBackStack(QualityControlFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
            App.logger.d(TAG, "tryCloseOverlayFragment : $result")
        }
        return result

    }


    override fun hideManage() {
        hideManageInternal()
    }

    /**
     * Returns false only when alpha is exactly 0. The dimmed 0.8 state counts as visible, so it is
     * hidden too, with the categories depth reset to 0 and focus search blocked.
     */
    private fun hideManageInternal(): Boolean {
        var result: Boolean
        result = if (viewHolder.manageVerticalGridView.alpha == viewHolder.INVISIBLE_FLOAT) {
            false
        } else {
            viewHolder.manageVerticalGridView.alpha = viewHolder.INVISIBLE_FLOAT
            (activity as ILeanback).setCategoriesDepth(0)
            playerFragmentPresenter.blockFocusSearch(true)
            true
        }
        App.logger.d(TAG, "hideManageInternal : $result")
        return result
    }

    /**
     * Posted so the removal runs after pending layout work; it removes the single adapter item at
     * position 1, where setProgramsRow puts the programmes row, and keeps position 0.
     */
    private fun removeProgramsRow() {
        viewHolder.manageVerticalGridView.post {
            playerFragmentPresenter.getAdapter().removeItems(1,
                    1)
        }
    }

    /**
     * Acts only when alpha is below 1, i.e. from hidden or dimmed. It goes to full alpha, adds the
     * programmes row and blocks and stops the auto-hide timer, so the fully shown grid stays up
     * until moveToInitialPositionInternal restarts the timer.
     */
    override fun showManage() {
        App.logger.d(VideoFragment.TAG, "showManage")
        if (viewHolder.manageVerticalGridView.alpha < viewHolder.VISIBLE_FLOAT) {
            viewHolder.manageVerticalGridView.alpha = viewHolder.VISIBLE_FLOAT
            viewHolder.manageVerticalGridView.requestFocus()
            (activity as ILeanback).setCategoriesDepth(1)
            playerFragmentPresenter.blockFocusSearch(false)

            setProgramsRow()
            //stop timer
            playerFragmentPresenter.blockAutoHideTimer(true)
            playerFragmentPresenter.stopAutoHideTimer()
        }
    }

    private fun setBottomSeekRow() {
        playerFragmentPresenter.setBottomSeekRow()
    }

    /**
     * throttleLast emits only the last key seen in each 350 ms window, and on the main thread. For
     * example, three up presses within one window start a single channel change for the last
     * press, not three.
     */
    fun initSwitchChannelDelayed() {
        channelSwitchPublishSubject = PublishSubject.create()


        channelSwitchPublishSubject?.throttleLast(350, TimeUnit.MILLISECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe {
                    startNewChannel(it)
                }
    }

    /**
     * Key downs count only while the grid is not fully active: up and down go to the throttled
     * channel switch, left and right change volume. Other keys and other actions are ignored,
     * except a centre key release.
     */
    override fun onKeyEvent(keyCode: Int, event: KeyEvent) {
        if (event.action == KeyEvent.ACTION_DOWN && !isActiveState) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> channelSwitchPublishSubject?.onNext(keyCode)
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> playerFragmentPresenter.changeVolume(keyCode)
            }
        } else if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

            // A centre release toggles the grid: from full alpha it drops back to the dimmed top
            // row, and from hidden or dimmed it becomes fully active.
            if (viewHolder.manageVerticalGridView.alpha == viewHolder.VISIBLE_FLOAT) {
                moveToInitialPosition()
            } else {
                showManage()
            }
        }
    }

    private fun startNewChannel(keyCode: Int) {
        playerFragmentPresenter.startNexChannelForKeyCode(keyCode)
    }


    /**
     * Returns false only when the grid is already on its first row and not fully shown, e.g.
     * position 0 at alpha 0.8. Position 1 at 0.8, or any position at 1, takes the reset path: dim
     * to 0.8, remove the programmes row, block focus search and restart the auto-hide timer.
     */
    private fun moveToInitialPositionInternal(): Boolean {
        var result: Boolean
        result = if (viewHolder.manageVerticalGridView.selectedPosition <= 0 && viewHolder.manageVerticalGridView.alpha != viewHolder.VISIBLE_FLOAT) {
            false
        } else {
            updateManageVerticalGridView()
            removeOtherRows()
            (activity as ILeanback).setCategoriesDepth(0)
            playerFragmentPresenter.blockFocusSearch(true)

            //start Timer
            playerFragmentPresenter.blockAutoHideTimer(false)
            playerFragmentPresenter.startAutoHideTimer()

            playerFragmentPresenter.stopSettingProgrammRow()
            true
        }
        App.logger.d(TAG, "moveToInitialPositionInternal : $result")
        return result
    }

    override fun moveToInitialPosition() {
        moveToInitialPositionInternal()
    }


    private fun removeOtherRows() {
        removeProgramsRow()
    }

    private fun removeBottomControlRow() {
        viewHolder.manageVerticalGridView.post {
            playerFragmentPresenter.getAdapter().removeItems(1,
                    2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            playerFragmentPresenter.currentProgram = args.getParcelable(EPG_EVENT)
            val channel = args.getParcelable<Channel>(CHANNEL)
            val categoryId = args.getString(CATEGORY_ID)
            playerFragmentPresenter.setCurrentChannel(channel!!, categoryId ?: "1")
        }
    }



    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder,
                               item: Any?,
                               rowViewHolder: RowPresenter.ViewHolder?,
                               row: Row?) {

        // The cast throws ClassCastException for any item that is not an EpgEvent, so rows
        // reporting to this listener must hold only events.
        val epgEvent = item as EpgEvent
        (activity as ILeanback).showContentCard(null, epgEvent, itemViewHolder.view)

    }

    /**
     * Only inflates the layout and builds the holder; the video player is attached later, in
     * onResume, by runCreateInitScenario.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logger.d(VideoFragment.TAG, " onCreateView")
        val view = inflater.inflate(R.layout.player_fragment_leanback, container, false)
        viewHolder = ViewHolder(view)


        return viewHolder.rootView
    }

    /**
     * The presenter builds the player, the playing manager and the presenter selector; this
     * fragment receives the first two through setVideoPlayer and setPlayingManager, and initAll
     * needs both.
     */
    private fun createAll() {
        App.logger.d(VideoFragment.TAG, "createAll")
        playerFragmentPresenter.createVideoPlayer()
        playerFragmentPresenter.createPlayingManager()
        playerFragmentPresenter.createInitPresenterSelector()
    }

    override fun chageResolution() {
        videoPlayer.changeResolution()
    }

    private fun initAll() {
        App.logger.d(VideoFragment.TAG, "initAll")
        initVideoPlayer()
        initPlayingManager()

    }

    /**
     * Stops the player, asks the presenter to force-play the current channel and sets the grid's
     * alignment. In runCreateInitScenario this runs before the new player holder and surface are
     * built.
     */
    private fun updateAll() {
        App.logger.d(VideoFragment.TAG, "updateAll")
        updateChannelWithGrid()
        updateManageAlignment()
    }

    private fun initVideoPlayer() {
        App.logger.d(VideoFragment.TAG, "initVideoPlayer")

    }

    /**
     * On the first resume viewHolder.backgroundText is still null here; setNewBackgroundText later
     * passes the real view to the manager.
     */
    private fun initPlayingManager() {
        App.logger.d(VideoFragment.TAG, "initPlayingManager")
        playingManager.init(videoPlayer, viewHolder.backgroundText)
    }

    /**
     * Either restarts a saved programme position or runs the full create, init and update sequence
     * and resumes playback. In both cases it then resets the categories depth, restarts the
     * auto-hide timer, refreshes the programmes row and subscribes to interval updates.
     */
    override fun onResume() {
        IntervalUpdateUtils.getInstance().setIntervalUpdateActive(IntervalUpdateUtils.UpdateState.PLAYER_ONLY)
        initSwitchChannelDelayed()
        App.logger.d(VideoFragment.TAG, "onResume")
        val programProgFullProgress = programProgFullProgress
        // Stays null unless the restore branch ran. Any Boolean, even false from a failed
        // requestFocus, skips the rebuild, so a restore never also recreates the player.
        var operationCompleted: Boolean? = null

        if (programProgFullProgress != null) {

            App.logger.d(TAG, "onResume restoreProgress $programProgFullProgress")
            val epgEvent = programProgFullProgress.epgEvent

            if (epgEvent != null) {
                playerFragmentPresenter
                        .startPause(programProgFullProgress.progress, epgEvent).subscribe(ResumeStartOverCallback(programProgFullProgress, this))
                this.programProgFullProgress = null
                operationCompleted = viewHolder.rootView
                        .findViewById<VerticalGridView>(R.id.manage_vertical_grid).requestFocus()
            }
            // если не передан хоть один элемент восстановить не получится
            // идем на обычный алгоритм
        }

        // Taken when nothing was saved or the saved object had no event; the saved object is kept
        // in that second case.
        if (operationCompleted == null) {

            runCreateInitScenario()
            resumePlay()
        }
        (activity as ILeanback).setCategoriesDepth(0)

        //start Timer
        playerFragmentPresenter.blockAutoHideTimer(false)
        playerFragmentPresenter.startAutoHideTimer()

        updateProgramRow()
        // Reacts only to PLAYER_ONLY ticks, the state set at the start of onResume; other states
        // leave the row alone.
        programRowUpdateDisposable= IntervalUpdateUtils.getInstance().addUpdateListener (Consumer {
            App.logger.d(TAG, "onResume $it")
            if (it == IntervalUpdateUtils.UpdateState.PLAYER_ONLY) {
                updateProgramRow()

            }
        })


        super.onResume()
    }

    /**
     * Stops playback, hands the presenter's current channel to the playing manager and shows the
     * pause icon on the seek bar thumb, which matches the playing state.
     */
    override fun switchPlayerToLiveUrl(streamUrl: String?) {
        App.logger.d(TAG, "switchPlayerToLiveUrl")
        forceStopPlayer()
        playingManager.setCurrentChannel(currentChannel())
        playerFragmentPresenter.updateSeekBarThumbDrawable(R.drawable.seek_bar_focused_thumb_pause)
    }

    override fun resumePlay() {
        playingManager.onResume()
    }


    private fun addContentCardListener() {
        var contentCardCloseListener: Observer<Boolean> = object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(t: Boolean) {}

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        }
        (activity as ILeanback).addContentCardCloseListener(contentCardCloseListener)

    }

    /**
     * The item animator is installed first so that row removals during setup already refocus the
     * grid. Each call to setNewPlayerHolder releases the previous player before inflating a fresh
     * surface.
     */
    private fun runCreateInitScenario() {
        activity?.let {
            viewHolder.manageVerticalGridView.itemAnimator = MItemAnimator(viewHolder, it)
        }


        createAll()
        initAll()
        updateAll()

        // re-create the player inside a fresh holder
        val playerHolder = viewHolder.rootView.findViewById<FrameLayout>(R.id.player_holder)
        setNewPlayerHolder(playerHolder)

        val backgroundText = viewHolder.rootView.findViewById<TextView>(R.id.background_text)
        setNewBackgroundText(backgroundText)
    }


    /**
     * Completing the subject ends the channel-switch stream; onResume builds a new one. The
     * presenter's onAppPausePrepareProgress runs last, after the manager has been paused.
     */
    override fun onPause() {
        super.onPause()
        App.logger.d(VideoFragment.TAG, "onPause")
        channelSwitchPublishSubject?.onComplete()
        tryCloseOverlayFragment()
        playingManager.onPause()
        programRowUpdateDisposable?.also {
            if (!it.isDisposed) it.dispose()
        }
        playerFragmentPresenter.freeIntervals()
        playerFragmentPresenter.onAppPausePrepareProgress()


    }


    override fun onStart() {
        super.onStart()
        App.logger.d(VideoFragment.TAG, "onStart")
    }


    override fun setPlayingManager(createPlayingManagerInstance: TVStreamingPlayingManager) {
        playingManager = createPlayingManagerInstance
    }


    private fun updateChannelWithGrid() {
        App.logger.d(TAG, "updateChannelWithGrid")
        setChannelData()
    }

    /**
     * The child is read before the presenter updates the row; index 1 among the grid's attached
     * children is the programmes row while it is shown. With only the top row present nothing is
     * posted.
     */
    private fun updateProgramRow() {
        val child = viewHolder.manageVerticalGridView.getChildAt(1)
        playerFragmentPresenter.updateProgramRow(viewHolder.manageVerticalGridView)
        val vGridView = child?.findViewById<HorizontalGridView>(R.id.row_content)
        if (vGridView != null) {
            // The rebind is posted so it runs after the presenter has updated the row's items.
            vGridView.post(UpdateProgramRowRunnable(vGridView))
        }

    }


    /**
     * The player is stopped before the presenter is asked to play the channel, so the old stream
     * is halted before the new one is set up.
     */
    private fun setChannelData() {

        App.logger.d(TAG, "setChannelData")
        App.logger.d(TAG, "freeze test setChannelData")
        forceStopPlayer()
        setNewChannelInPlayingManager()
    }


    /**
     * The fragment's tag is also its back-stack name, which tryCloseOverlayFragment and the
     * control listeners pop inclusively. With no activity attached nothing is added and the
     * auto-hide timer keeps running.
     */
    private fun showOverlayFragment(fragment: Fragment, fragmentTag: String) {
        val activity = activity
        if (activity != null) {
            playerFragmentPresenter.stopAutoHideTimer()
            activity.supportFragmentManager.beginTransaction().add(R.id.parental_control_frame, fragment, fragmentTag).addToBackStack(fragmentTag).commit()
        }

    }


    /**
     * commit is asynchronous, so hideAll clears the grid before the overlay transaction is
     * actually executed.
     */
    override fun showRatioControlFragment() {
        showOverlayFragment(createRationControlFragment(), RatioControlFragment::class.java.simpleName)
        hideAll()
    }

    override fun showQualityControlFragment() {
        showOverlayFragment(createQualityControlFragment(), QualityControlFragment::class.java.simpleName)
        hideAll()
    }

    /**
     * A null current quality tells the fragment that auto mode is on. The listener maps a null
     * choice back to auto mode and any other choice to a fixed quality, then pops the overlay.
     * Kotlin's simpleName matches the Java simple name used when the fragment was added.
     */
    private fun createQualityControlFragment(): Fragment {
        val fragment = QualityControlFragment()
        val currentQuality: Media.StreamQuality? = if (videoPlayer.autoMode) null
        else videoPlayer.streamQuality
        fragment.currentStreamQuality = currentQuality
        fragment.streamQualities = videoPlayer.streamQualities
        fragment.streamQualityChangedByUserListener = object : QualityControlFragment.StreamQualityChangedByUserListener {
            override fun onStreamQualityChangedByUser(streamQuality: Media.StreamQuality?) {
                if (streamQuality != null) {
                    videoPlayer.streamQuality = streamQuality
                } else {
                    videoPlayer.setAutoMode()
                }
                activity?.supportFragmentManager?.popBackStack(QualityControlFragment::class.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        return fragment
    }

    override fun updateResolution(width: Int, height: Int) {
        playingManager.updateResolution(width, height)
    }

    /**
     * Each ratio button id maps to one value passed to setUpdateVideoSurfaceRatio, 0 to 4 in the
     * order auto, fit, fill, wide, sq, and then pops the overlay. Clicks on other ids, or while
     * detached, change nothing and leave the overlay open.
     */
    private fun createRationControlFragment(): Fragment {
        val fragment = RatioControlFragment()
        fragment.setCurrentRatio(videoPlayer.videoRatio)
        fragment.setOnClickListener(View.OnClickListener { v ->
            App.logger.d(VideoFragment.TAG, "click")
            val activity = activity
            if (activity != null) {
                when (v.id) {
                    R.id.onairtv_ratio_auto -> {
                        playingManager.setUpdateVideoSurfaceRatio(0)
                        activity.supportFragmentManager.popBackStack(RatioControlFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }

                    R.id.onairtv_ratio_fit_screen -> {
                        playingManager.setUpdateVideoSurfaceRatio(1)
                        activity.supportFragmentManager.popBackStack(RatioControlFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                    R.id.onairtv_ratio_fill_screen -> {
                        playingManager.setUpdateVideoSurfaceRatio(2)
                        activity.supportFragmentManager.popBackStack(RatioControlFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                    R.id.onairtv_ratio_wide -> {
                        playingManager.setUpdateVideoSurfaceRatio(3)
                        activity.supportFragmentManager.popBackStack(RatioControlFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                    R.id.onairtv_ratio_sq -> {
                        playingManager.setUpdateVideoSurfaceRatio(4)
                        activity.supportFragmentManager.popBackStack(RatioControlFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
            }
        })
        return fragment
    }

    private fun createParentalControlFragment(actionChoosedListener: ActionChoosedListener): Fragment {
        val fragment = ParentalControlErrorFragment()
        fragment.setActionListener(actionChoosedListener)
        return fragment
    }


    override fun setProgramsRow() {
        App.logger.d(VideoFragment.TAG, "setProgramsRow")
        playerFragmentPresenter.setProgrammRow()


    }

    /**
     * Acts only while the programmes row holds focus. If its selection differs from the
     * presenter's current position, it scrolls back and returns true; if it already matches, it
     * hides the grid. For example, with current 5 and selected 8, the first back press snaps to 5
     * and the second hides everything.
     */
    fun restoreProgramRowToLifeStreamPosition(): Boolean {
        var result = true
        val child: View? = viewHolder.manageVerticalGridView.getChildAt(1)
        val vGridView: HorizontalGridView? = child?.findViewById(R.id.row_content)
        if (vGridView != null && vGridView.findFocus() != null) {
            if (playerFragmentPresenter.getCurrentProgramsPosition() != vGridView.selectedPosition) {
                scrollProgramsRowToCurrentPosition()
            } else {
                result = if (viewHolder.manageVerticalGridView.alpha != viewHolder.INVISIBLE_FLOAT) {
                    hideAll()
                    true
                } else {
                    false
                }
            }
        } else {
            result = false
        }
        return result
    }


    /**
     * The target position is read now but applied in a posted runnable, which looks the row up
     * again at run time and does nothing if the row is no longer attached.
     */
    override fun scrollProgramsRowToCurrentPosition() {
        val currentProgramsPosition = playerFragmentPresenter.getCurrentProgramsPosition()
        addPostRunnable(Runnable {
            val child: View? = viewHolder.manageVerticalGridView.getChildAt(1)
            val vGridView: HorizontalGridView? = child?.findViewById(R.id.row_content)

            if (vGridView != null) {
                vGridView.scrollToPosition(currentProgramsPosition)
                vGridView.requestFocus()
            }
        })

    }

    /**
     * Same deferred scroll and focus as above, to the position the presenter reports for the given
     * event.
     */
    override fun scrollProgramsRowToProgramPosition(mdsProgram: EpgEvent) {
        val programPosition = playerFragmentPresenter.getProgramPosition(mdsProgram)
        addPostRunnable(Runnable {
            val child: View? = viewHolder.manageVerticalGridView.getChildAt(1)
            val vGridView: HorizontalGridView? = child?.findViewById(R.id.row_content)

            if (vGridView != null) {
                vGridView.scrollToPosition(programPosition)
                vGridView.requestFocus()
            }
        })
    }


    /**
     * Passes null channel and link to the playing manager, then shows the adult-content message
     * and hides the player's loading spinner.
     */
    internal fun handleParentalControlError() {
        forcePlayingManagerToNewLink(null, null)
        val uiMessage = ResourceHelper.getString(R.string.adult_msg_gtfo)
        playingManager.showError(uiMessage)
        videoPlayer.hideLoading()
    }


    /**
     * The offset puts the focused row's keyline at 60 percent of the grid's height, e.g. 648 px on
     * a 1080 px tall grid.
     */
    private fun updateManageAlignment() {

        viewHolder.manageVerticalGridView.setWindowAlignment(2)
        viewHolder.manageVerticalGridView.setWindowAlignmentOffsetPercent(60f)
        viewHolder.manageVerticalGridView.setWindowAlignmentPreferKeyLineOverHighEdge(false)
    }


    private fun setNewChannelInPlayingManager() {
        App.logger.d(TAG, "forcePlayChannel")
        App.logger.d(TAG, "freeze test setNewChannelInPlayingManager")
        playerFragmentPresenter.forcePlayChannel(false)
    }

    override fun continueWithNext(catchupUrl: String) {

        videoPlayer.continueWithNext(catchupUrl)
    }

    /**
     * Both arguments may be null; handleParentalControlError passes null for both. Next events are
     * preloaded after every link change.
     */
    override fun forcePlayingManagerToNewLink(channel: Channel?,
                                              link: String?) {

        App.logger.d(TAG, "forcePlayingManagerToNewLink $channel, $link")
        playingManager.setCurrentChannel(channel, link)
        preloadPrefNextEvents()

    }

    private fun preloadPrefNextEvents() {
        playerFragmentPresenter.preloadPrefNextEvents()
    }

    /**
     * The player is stopped before the check starts. The result is delivered on the main thread:
     * blocked leads to the error message, otherwise the new link is played. A failed check is
     * logged twice, by doOnError and by the error callback, and is handled the same as a blocked
     * channel.
     */
    override fun forceChannelToNewLink(channel: Channel, link: String?) {
        forceStopPlayer()
        DisposableManager.deleteOnDestroy(channelCheckDisposable)
        channelCheckDisposable = playerFragmentPresenter.checkChannelForParentalControl().doOnError {
            App.logger.d(TAG, "checkChannelForParentalControl ${it.message}")
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ blocked ->
                    if (blocked) {
                        handleParentalControlError()
                    } else {
                        forcePlayingManagerToNewLink(channel, link)
                    }
                }, {
            App.logger.d(TAG, "setChannelData ${it.message}")

            handleParentalControlError()
        })
        channelCheckDisposable?.unsubscribeOnDestroyExt()
    }


    /**
     * The thumb always shows the action the next press will take: the play icon after pausing, the
     * pause icon after resuming.
     */
    override fun playPause() {
        if (videoPlayer.isPlaying) {
            videoPlayer.pausePlaying()
            playerFragmentPresenter.updateSeekBarThumbDrawable(R.drawable.seek_bar_focused_thumb_play)
        } else {
            videoPlayer.resumePlaying()
            playerFragmentPresenter.updateSeekBarThumbDrawable(R.drawable.seek_bar_focused_thumb_pause)
        }
    }

    /**
     * Does nothing when already paused, so repeated calls do not reach the player twice.
     */
    override fun forcePause() {
        "forcePause: ${videoPlayer.isPlaying}".logd(TAG)
        if (videoPlayer.isPlaying) {
            videoPlayer.pausePlaying("")
        }
    }

    /**
     * Only the seek bar reacts to focus changes; other views are ignored.
     */
    override fun onPlayerItemFocusChanged(test: View, focused: Boolean) {
        if (test.id == R.id.seek_bar) {
            onSeekBarFocusUpdated(test, focused)
        }
    }

    /**
     * On focus, thumb changes are unblocked before the icon that matches the playing state is set.
     * On focus loss, the plain thumb is set before blockThumbChange(true) is called.
     */
    private fun onSeekBarFocusUpdated(test: View, focused: Boolean) {

        if (focused) {
            playerFragmentPresenter.blockThumbChange(false)
            if (videoPlayer.isPlaying) {
                playerFragmentPresenter.updateSeekBarThumbDrawable(R.drawable.seek_bar_focused_thumb_pause)
            } else {
                playerFragmentPresenter.updateSeekBarThumbDrawable(R.drawable.seek_bar_focused_thumb_play)
            }

        } else {
            playerFragmentPresenter.updateSeekBarThumbDrawable(R.drawable.seekbar_thumb)
            playerFragmentPresenter.blockThumbChange(true)
        }
    }


    override fun forceChannelProgramFromLife() {
        setNewChannel()

    }

    override fun setNewChannel() {
        App.logger.d(TAG, "setNewChannel")
        App.logger.d(TAG, "freeze test setNewChannel")
        setChannelData()
    }

    /**
     * Builds the presenter's adapter, attaches it in a posted step, dims the grid, syncs the
     * activity's category selection and restarts the auto-hide timer.
     */
    override fun updateChannelData() {
        App.logger.d(TAG, "updateChannelData")
        createAdapter()
        setGridViewAdapter()

        updateManageVerticalGridView()

        forceSync()

        playerFragmentPresenter.startAutoHideTimer()

    }

    /**
     * currentProgram may be null, for example for a fragment created without an event, and is
     * passed through as null.
     */
    override fun forceSync() {
        App.logger.d(TAG, "forceSync archive is ${playerFragmentPresenter.currentProgram?.name}"
                + ", channel ${playerFragmentPresenter.currentChannel.name}")
        (activity as ILeanback)
                .syncCurrentCategoryInTv(
                        playerFragmentPresenter.categoryId,
                        playerFragmentPresenter.currentChannel,
                        playerFragmentPresenter.currentProgram)

    }

    override fun performPauseWithLink(catchupLinkageError: String) {
        videoPlayer.pausePlaying(catchupLinkageError)
    }

    /**
     * When a click object is given while playing, the pause goes through the presenter's
     * performPauseInternal instead of the player. Each branch sends its own Firebase paused or
     * resumed event after updating the thumb.
     */
    override fun playPause(customInClickListenerObject: CustomInClickListenerObject?) {
        "playPause".logd("PlayerFragmentPresenter")
        val builder = FirebaseHelperImpl.instance.messageBuilder
        if (videoPlayer.isPlaying) {
            if (customInClickListenerObject != null) {
                playerFragmentPresenter.performPauseInternal(customInClickListenerObject)
            } else {
                videoPlayer.pausePlaying()
            }
            playerFragmentPresenter.updateSeekBarThumbDrawable(R.drawable.seek_bar_focused_thumb_play)
            //Firebase event
            builder.sendEvent(FirebaseHelper.EventPlayer.PLAYER_TV_PROGRESSBAR_VIDEO_PAUSED.event)
        } else {
            videoPlayer.resumePlaying()
            playerFragmentPresenter.updateSeekBarThumbDrawable(R.drawable.seek_bar_focused_thumb_pause)
            //Firebase event
            builder.sendEvent(FirebaseHelper.EventPlayer.PLAYER_TV_PROGRESSBAR_VIDEO_RESUMED.event)
        }

    }

    /**
     * Stored here and used once by the next onResume.
     */
    override fun onAppPausePrepareProgress(programProgFullProgress: CustomInClickListenerObject?) {
        this.programProgFullProgress = programProgFullProgress
    }

    /**
     * Sets the dimmed state: view alpha 0.8 and background drawable alpha 102 of 255, i.e. 40
     * percent, on top of the view's own alpha.
     */
    private fun updateManageVerticalGridView() {

        viewHolder.manageVerticalGridView.alpha = 0.8f
        val background = viewHolder.manageVerticalGridView.background
        background.alpha = 102
    }


    private fun createAdapter() {
        playerFragmentPresenter.createAdapter()
    }


    /**
     * The runnable is queued on the grid's message queue, so it runs on the main thread after the
     * work already queued there.
     */
    override fun addPostRunnable(addition: Runnable) {
        viewHolder.manageVerticalGridView.post(addition)
    }

    override fun addPostRunnableDelayed(addition: Runnable, delay: Long) {
        viewHolder.manageVerticalGridView.postDelayed(addition, delay)
    }


    /**
     * Posted so that the adapter the presenter just created is wrapped in an ItemBridgeAdapter and
     * attached after pending grid work.
     */
    private fun setGridViewAdapter() {
        viewHolder.manageVerticalGridView.post {
            viewHolder.manageVerticalGridView.adapter = ItemBridgeAdapter(
                    playerFragmentPresenter.getAdapter())
        }
    }


    private fun createPlayerHolder(): FrameLayout {
        return viewHolder.playerHolder as FrameLayout
    }


    override fun setVideoPlayer(createPlayerInstance: VlcVideoPlayer) {
        videoPlayer = createPlayerInstance
    }

    /**
     * The check and update disposables are handed to DisposableManager, player statistics are
     * cleared and the manager's queued play messages are removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.deleteOnDestroy(channelCheckDisposable)

        DisposableManager.deleteOnDestroy(updateDisposable)
        clearPlayerStatistics()
        playingManager.removePlayMessages()
    }

    private fun clearPlayerStatistics() {
        App.statisticRepository.clearPlayerStatistics()
    }


    /**
     * Ends with viewHolder.backgroundText pointing at the given view and passes that view to the
     * playing manager, replacing the null or older view that initPlayingManager received.
     */
    private fun setNewBackgroundText(backgroundText: TextView) {
        viewHolder.backgroundText = backgroundText
        if (viewHolder.backgroundText != null) {
            backgroundText.text = viewHolder.backgroundText?.text ?: ""
            viewHolder.backgroundText?.let { backgroundText.visibility = it.visibility }
        }
        viewHolder.backgroundText = backgroundText
        playingManager.setNewBackgroundText(viewHolder.backgroundText)

    }

    /**
     * The current player is released only when an older holder exists, so on the first resume
     * nothing is released. The holder is emptied before the player layout and spinner are added.
     */
    private fun setNewPlayerHolder(playerHolder: FrameLayout) {

        if (viewHolder.playerHolder != null) {
            videoPlayer.release()
        }
        viewHolder.playerHolder = playerHolder
        val playerHolderLayout =
                viewHolder.playerHolder as FrameLayout
        playerHolderLayout.removeAllViews()
        val inflater = playerHolderLayout.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val playerLayout =
                inflater.inflate(R.layout.video_player, playerHolderLayout, false) as FrameLayout
        playerHolder.addView(playerLayout, playerLayout.layoutParams)

        val surfaceFrame =
                playerLayout.findViewById<FrameLayout>(R.id.player_surface_frame)
        val surfaceView = playerLayout.findViewById<SurfaceView>(R.id.player_surface)
        val progress = ProgressBar(playerHolder.context)
        progress.indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        val progressParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
        progressParams.gravity = Gravity.CENTER
        // Converts 50 dp to pixels for the spinner margins, e.g. 100 px at a density of 2.0.
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50f,
                playerHolder.context.resources.displayMetrics).roundToInt()
        progressParams.setMargins(margin, margin, margin,
                margin)
        progress.layoutParams = progressParams
        progress.visibility = View.VISIBLE
        playerHolder.addView(progress)
        // The spinner is handed to the player together with the surface frame and surface view.
        videoPlayer.initInternal(playerHolder, surfaceFrame, surfaceView, progress, null)
    }

    override fun forceStopPlayer() {
        videoPlayer.stopPlaying()
    }


    /**
     * After each item animation, refocuses the grid when only one row is left, as after the
     * programmes row is removed, unless a content card or an overlay fragment is open.
     */
    class MItemAnimator(val viewHolder: ViewHolder,
                        val activity: FragmentActivity) : DefaultItemAnimator() {
        override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
            super.onAnimationFinished(viewHolder)

            //if opening content card should not influence this behavior
            if (this.viewHolder.manageVerticalGridView.childCount == 1) {
                if (!(activity as ILeanback).isContentCardOpen() && !isRatioFragmentIsOpen()) {
                    this.viewHolder.manageVerticalGridView.requestFocus()
                }
            }

        }

        /**
         * Any fragment in parental_control_frame counts, not only the ratio control.
         */
        private fun isRatioFragmentIsOpen(): Boolean {
            return activity.supportFragmentManager.findFragmentById(R.id.parental_control_frame) != null
        }

    }

    /**
     * Holds the three grid states' alpha values; the dimmed 0.8 used by
     * updateManageVerticalGridView lies between them. playerHolder and backgroundText stay null
     * until runCreateInitScenario fills them.
     */
    class ViewHolder(val rootView: View) {

        val INVISIBLE_FLOAT = 0f
        val VISIBLE_FLOAT = 1f

        var manageVerticalGridView: VerticalGridView = rootView.findViewById(R.id.manage_vertical_grid)
        var playerHolder: View? = null
        var backgroundText: TextView? = null
    }


    /**
     * Compares with !=, i.e. Channel.equals. A different channel is set on the presenter, its live
     * and archive event data are cleaned up, the grid is hidden and the auto-hide timer restarts.
     * The same channel triggers the presenter's play button handling and a full hide. The grid
     * gets focus in both cases.
     */
    fun setNewChannel(channel: Channel, categoryId: String) {
        App.logger.d(TAG,
                "setNewChannel " +
                        "${playerFragmentPresenter.currentProgram != null}, " +
                        "${currentChannel() != channel} ")

        if (currentChannel() != channel) {

            playerFragmentPresenter.setCurrentChannel(channel, categoryId)
            playerFragmentPresenter.cleanUpLifeArchiveEventData()
            hideManageInternal()
            playerFragmentPresenter.startAutoHideTimer()

        } else {
            App.logger.d(TAG, "setNewChannel else")
            playerFragmentPresenter.playButtonClicked()
            hideAll()
        }
        viewHolder.manageVerticalGridView.requestFocus()
    }

    fun onContentCardClosed(hooked: Boolean) {
        unFreezeManageUiWithAlpha(hooked)

    }

    fun currentChannel(): Channel {
        return playerFragmentPresenter.currentChannel
    }

    /**
     * Unlike the two-argument form, it compares nothing and neither hides the grid nor touches the
     * auto-hide timer; it only sets the channel and event on the presenter and refocuses the grid.
     */
    fun setNewChannel(epgEvent: EpgEvent, channel: Channel, categoryId: String) {
        playerFragmentPresenter.setCurrentChannel(channel, categoryId)
        playerFragmentPresenter.setCurrentEpgEvent(epgEvent)
        viewHolder.manageVerticalGridView.requestFocus()
    }


    companion object {


        val TAG: String = PlayerFragment2::class.java.simpleName
        val LAYOUT_ID = "layout_id"
        val PLAYER_HOLDER_ID = "player_holder_id"
        val BACKGROUND_TEXT_ID = "background_text_id"
        val CHANNEL = "channel"
        val EPG_EVENT = "epg_event"
        val CATEGORY_ID = "category_id"

        /**
         * Writes the channel and category keys that onCreate reads; without EPG_EVENT,
         * currentProgram starts as null.
         */
        fun newInstance(channel: Channel, categoryId: String): PlayerFragment2 {
            val fragment = PlayerFragment2()

            val args = Bundle()
            args.putParcelable(CHANNEL, channel)
            args.putString(CATEGORY_ID, categoryId)
            fragment.arguments = args
            return fragment
        }

        /**
         * Also stores the event, which onCreate loads into the presenter's currentProgram.
         */
        fun newInstance(channel: Channel, epgEvent: EpgEvent, categoryId: String): PlayerFragment2 {
            val fragment = PlayerFragment2()

            val args = Bundle()
            args.putParcelable(CHANNEL, channel)
            args.putParcelable(EPG_EVENT, epgEvent)
            args.putString(CATEGORY_ID, categoryId)
            fragment.arguments = args
            return fragment
        }
    }
}
