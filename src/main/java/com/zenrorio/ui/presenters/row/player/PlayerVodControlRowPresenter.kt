/*
 * Presents the control row of the on-demand player. Input on the seek bar and on the ratio,
 * quality, subtitles and audio-track buttons becomes PlayerAction values sent to the
 * PlayerActionsListener. Play, pause and progress callbacks from the player are pushed into the
 * current view holder. Each setter stores its value in a cached field before touching the holder,
 * so state set while no holder exists is replayed when createRowViewHolder builds one. Click
 * listeners are wired only when the row view is attached to the window.
 */
package com.zenrorio.ui.presenters.row.player

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.leanback.widget.RowPresenter

import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.ViewInflatedListener
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.row.PlayerManageRow
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.SeekState
import com.zenrorio.util.Logger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlayerVodControlRowPresenter(
    private val actionListener: PlayerActionsListener,
    private val viewInflatedListener: ViewInflatedListener
) : RowPresenter(), OnPlayPauseListener, OnProgressChangedListener, KoinComponent {
    /**
     * Read once from the dimension resource and applied to the image view of every holder that is
     * created.
     */
    private val channelImageViewWidth: Int =
        App.context.resources.getDimensionPixelSize(R.dimen.playback_controls_image_width)
    /**
     * Decides whether the play/pause toggle sends Pause or Resume, and is passed to the seek bar
     * on attach.
     */
    private var isPlayingStarted = false
    private var viewHolder: PlayerVodControlViewHolder? = null
    /**
     * Written by setTimestampState but only pushed to a holder when a new one is created.
     */
    private var isStreamTimestampFocused = false
    private val logger: Logger by inject()
    /**
     * A null value in any cached field means it was never set, so nothing is replayed for it.
     */
    private var cachedMarkers: Array<Long>? = null
    private var cachedActionsState: Boolean? = null
    private var cachedProgress: Long? = null
    private var cachedDuration: Long? = null
    private var cachedSubtitlesBtnShown: Boolean? = null
    private var cachedSubtitlesBtnEnabled: Boolean? = null
    private var cachedSubtitlesBtnClosed: Boolean? = null
    private var cachedTracksBtnEnabled: Boolean? = null
    private var cachedTracksBtnClosed: Boolean? = null

    companion object {
        private const val TAG = "PlayerVodControlRowPresenter"
    }

    /**
     * This is a getter, so each access builds a new listener object. The idle state and both
     * scrolled states report the current seek bar progress, falling back to 0 when there is no
     * holder or no seek bar.
     */
    private val seekBarStateListener: CustomSeekBar.SeekBarStateListener
        get() = object : CustomSeekBar.SeekBarStateListener {
            override fun stateChanged(seekBarState: SeekState) {
                when (seekBarState) {
                    SeekState.REWIND -> {
                        actionListener.onAction(PlayerAction.SeekbarRewind())
                    }

                    SeekState.IDLE, SeekState.SCROLLED_TO_LOADED, SeekState.SCROLLED_TO_START -> {
                        actionListener.onAction(PlayerAction.SeekbarIdle(viewHolder?.seekBar?.progress?.toLong() ?: 0L))
                    }

                    else -> {
                        logger.d(TAG, "stateChanged: unhandled $seekBarState")
                    }
                }
            }
        }

    fun audioTracksButtonSetEnabled(isEnabled: Boolean, isClosed: Boolean) {
        cachedTracksBtnEnabled = isEnabled
        cachedTracksBtnClosed = isClosed
        viewHolder?.audioTracksButtonSetEnabled(isEnabled, isClosed)
    }

    override fun createRowViewHolder(parent: ViewGroup): PlayerVodControlViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.row_vod_player_control_serial, parent, false)

        val holder = PlayerVodControlViewHolder(view)
        holder.imageView.layoutParams.width = channelImageViewWidth
        // This runs before viewHolder is switched to the new holder. Setters called from this
        // callback therefore land in the caches and on the previous holder, and the replay below
        // copies them onto the new one.
        viewInflatedListener.onViewInflated()
        // Copies isStreamTimestampFocused into cachedActionsState, which the next lines apply to
        // the new holder.
        setViewHolderTimestampState(isStreamTimestampFocused)
        cachedMarkers?.let { holder.setMarkers(it) }
        cachedActionsState?.let { holder.setTimestampState(it) }
        cachedSubtitlesBtnShown?.let { holder.showHideSubtitlesBtn(it) }

        // Only subtitlesButtonSetEnabled writes these two fields, and it writes them together, so
        // they are either both null or both set.
        if (cachedSubtitlesBtnEnabled != null && cachedSubtitlesBtnClosed != null) {
            holder.subtitlesButtonSetEnabled(cachedSubtitlesBtnEnabled!!, cachedSubtitlesBtnClosed!!)
        }

        if (cachedTracksBtnEnabled != null && cachedTracksBtnClosed != null) {
            holder.audioTracksButtonSetEnabled(cachedTracksBtnEnabled!!, cachedTracksBtnClosed!!)
        }

        viewHolder = holder
        return holder
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        // The item must be a PlayerManageRow; any other type makes this cast throw.
        val row = item as PlayerManageRow

        (vh as? PlayerVodControlViewHolder)?.let { holder ->
            holder.bind(row)
            cachedMarkers?.let { holder.setMarkers(it) }
            cachedProgress?.let { progress ->
                cachedDuration?.let { duration ->
                    holder.onProgressChanged(progress, duration, false)
                }
            }
            // Clearing the fields means the stored position is replayed only once. For example,
            // progress 30000 of 60000 received before binding is shown on this bind, but a later
            // bind does not reapply it unless new progress arrives.
            cachedProgress = null
            cachedDuration = null
        }
    }

    override fun onPauseStart() {
        isPlayingStarted = false
        viewHolder?.seekBar?.onPause()
    }

    override fun onPlayFinished() {
        isPlayingStarted = false
        viewHolder?.seekBar?.isClickable = false
    }

    override fun onPlayingStart() {
        isPlayingStarted = true
        viewHolder?.seekBar?.onPlay()
    }

    override fun onProgressChanged(
        position: Long,
        duration: Long,
        loaded: Long,
        fromUser: Boolean,
        startTime: Long
    ) {
        // The loaded and startTime arguments are ignored; position and duration are kept for
        // replay on the next bind.
        cachedProgress = position
        cachedDuration = duration
        viewHolder?.onProgressChanged(position, duration, fromUser)
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
        logger.d(TAG, "onRowViewAttachedToWindow")
        (vh as? PlayerVodControlViewHolder)?.let { holder ->

            holder.initSeekBar(isPlayingStarted, seekBarStateListener) {
                if (isPlayingStarted) {
                    actionListener.onAction(PlayerAction.Pause)
                } else {
                    actionListener.onAction(PlayerAction.Resume(holder.seekBar!!.progress.toLong()))
                }
            }
            holder.ratioButton.setOnClickListener {
                actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.RATIO))
            }
            holder.qualityButton.setOnClickListener {
                actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.QUALITY))
            }
            holder.subtitlesButton.setOnClickListener {
                actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.SUBTITLES))
            }
            holder.audioTracksButton.setOnClickListener {
                actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.AUDIOTRACKS))
            }
        }
        super.onRowViewAttachedToWindow(vh)
    }

    fun setMarkers(adMarkers: List<Long>) {
        val markers = adMarkers.toTypedArray()
        cachedMarkers = markers
        viewHolder?.setMarkers(markers)
    }

    fun setTimestampState(timestampState: Boolean) {
        // Unlike setViewHolderTimestampState, this only updates the flag; the current holder is
        // left untouched until the next createRowViewHolder.
        isStreamTimestampFocused = timestampState
    }

    fun setViewHolderTimestampState(actionsState: Boolean) {
        cachedActionsState = actionsState
        viewHolder?.setTimestampState(actionsState)
    }

    fun showHideSubtitlesBtn(show: Boolean) {
        cachedSubtitlesBtnShown = show
        viewHolder?.showHideSubtitlesBtn(show)
    }

    fun subtitlesButtonSetEnabled(isEnabled: Boolean, isClosed: Boolean) {
        cachedSubtitlesBtnEnabled = isEnabled
        cachedSubtitlesBtnClosed = isClosed
        viewHolder?.subtitlesButtonSetEnabled(isEnabled, isClosed)
    }
}
