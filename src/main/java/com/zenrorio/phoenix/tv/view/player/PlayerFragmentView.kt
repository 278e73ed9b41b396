/*
 * Defines the calls a presenter can make on the player screen, extending Moxy's MvpView.
 * PlayerFragmentView$$State implements every method here by queuing a command and forwarding the
 * call to each attached view. A method added here therefore also needs a matching override and
 * command class there.
 */
package com.zenrorio.phoenix.tv.view.player

import android.view.KeyEvent
import android.view.View
import com.arellomobile.mvp.MvpView
import com.zenrorio.core.player.TVStreamingPlayingManager
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.videoplayer.VlcVideoPlayer

interface PlayerFragmentView : MvpView {
    /**
     * The no-argument playPause further down overloads this one. The state class keeps them apart
     * as PlayPause1Command and PlayPauseCommand, although both carry the tag playPause.
     */
    fun playPause(customInClickListenerObject: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject?)
    fun onPlayerItemFocusChanged(test: View, focused: Boolean)
    fun forceChannelToNewLink(channel: Channel, link: String?)
    fun setNewChannel()
    fun addPostRunnable(add: Runnable)
    fun addPostRunnableDelayed(add: Runnable, delay: Long)
    fun scrollProgramsRowToProgramPosition(mdsProgram: EpgEvent)
    fun forceSync()
    fun forcePause()
    fun performPauseWithLink(catchupLinkageError: String)
    fun continueWithNext(catchupUrl: String)
    fun forceStopPlayer()
    fun updateChannelData()
    fun forcePlayingManagerToNewLink(channel: Channel?, link: String?)
    fun onAppPausePrepareProgress(programProgFullProgress: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject?)
    fun resumePlay()
    fun switchPlayerToLiveUrl(streamUrl: String?)

    fun setPlayingManager(createPlayingManagerInstance: TVStreamingPlayingManager)
    fun setVideoPlayer(createPlayerInstance: VlcVideoPlayer)
    fun onKeyEvent(keyCode: Int, event: KeyEvent)
    /**
     * Both defaults are null, so a caller may pass only the view. The state class records and
     * forwards those nulls unchanged.
     */
    fun openContentCardForEvent(v:View?,epgEvent: EpgEvent? = null,programProgFullProgress: Long? = null)
    fun setProgramsRow()
    fun showRatioControlFragment()
    fun showManage()
    fun moveToInitialPosition()
    fun hideManage()
    fun chageResolution()
    fun scrollProgramsRowToCurrentPosition()
    fun forceChannelProgramFromLife()
    fun playPause()
    fun showQualityControlFragment()
    fun updateResolution(width: Int , height : Int)
}
