/*
 * Binds a player controls view (seek bar, time labels, title and episode labels, settings and
 * tracks buttons) and keeps it in step with playback. Progress callbacks move the seek bar, and
 * the playback start, pause and stop calls switch its mode. Taps and seeks are turned into
 * PlayerState events and sent to the PlayerActionListener. View updates only take effect between
 * bind and unbind and are skipped otherwise. isPlayingStarted is shared by the playback callbacks
 * and the seek bar click handler, which reads it to choose between pausing and resuming.
 */
package app.player5

import android.util.Log
import com.zenrorio.R
import com.zenrorio.tools.helpers.constant.ButtonAction
import com.zenrorio.tools.helpers.constant.SeekState as SeekAction
import app.player.model.PlaybackItem
import app.player.progress.PlaybackProgressHelper
import app.playback.DurationFormatter
import app.ui.binding.PlayerControlsBinding
import com.zenrorio.tools.utils.setVisible
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import player.PlayerState
import player.ui.PlayerActionListener
import ui.scroll.ScrollListener

class PlayerControls(
    private val actionListener: PlayerActionListener,
) : PlaybackProgressHelper,
    KoinComponent {
    private val durationFormatter: DurationFormatter by inject()
    /**
     * Null before bind and after unbind; every view update checks it, so calls made while unbound
     * change no view.
     */
    private var binding: PlayerControlsBinding? = null
    /**
     * Set by onPlaybackStarted and cleared by onPlaybackPaused and onPlaybackStopped; the seek bar
     * click reads it to choose Paused or Resume.
     */
    private var isPlayingStarted: Boolean = false
    private var isControlsVisible: Boolean = false

    override fun onProgressChanged(
        position: Long,
        duration: Long,
        loaded: Long,
        time: Long,
    ) {
        Log.d(TAG, "onProgressChanged, position: $position, duration: $duration, loaded: ${loaded}, startTime: ${time}")
        binding?.run {
            // Max and loaded range are reset only when the duration changes, e.g. a max of 0 and a
            // duration of 5400000 resets once, and later ticks with the same duration only move
            // progress.
            if (seekBar.max != duration.toInt()) {
                seekBar.max = duration.toInt()
                seekBar.setVisibleLoadedProgress(duration.toInt())
                seekBar.setKeyProgressIncrement(10)
            }
            seekBar.progress = position.toInt()
        }
    }

    fun setTracksButtonEnabled(enabled: Boolean) {
        Log.d(TAG, "enableTracksButton $enabled")
        // Nothing changes until bind has supplied a view.
        val binding = binding ?: return
        binding.tracksButton.isEnabled = enabled
        // Focusability follows enabled, so a disabled tracks button cannot be reached by focus
        // navigation.
        binding.tracksButton.isFocusable = enabled
    }

    fun showSeekbarThumb() {
        binding?.seekBar?.setSeekbarThumb(true)
    }

    fun setDuration(duration: Long) {
        (binding ?: return).also {
            it.seekBar.max = duration.toInt()
            it.seekBar.setVisibleLoadedProgress(duration.toInt())
        }
    }

    /**
     * Stores the view and wires its listeners; the seek bar's play or pause mode is taken from
     * isPlayingStarted at this moment.
     */
    fun bind(binding: PlayerControlsBinding) {
        this.binding = binding
        bindListeners(binding)
    }

    fun unbind() {
        // Later view updates do nothing until the next bind.
        binding = null
    }

    fun onPlaybackPaused() {
        isPlayingStarted = false
        binding?.seekBar?.pause()
    }

    fun onPlaybackStopped() {
        // Unlike onPlaybackPaused, this does not call seekBar.pause; it only makes the seek bar
        // not clickable.
        isPlayingStarted = false
        binding
            ?.seekBar
            ?.let { seekBar ->
                seekBar.isClickable = false
            }
    }

    fun onPlaybackStarted() {
        isPlayingStarted = true
        binding?.seekBar?.play()
    }

    fun setManageDetails(manageDetails: PlaybackItem) {
        Log.d(TAG, "setManageDetails. $manageDetails")
        val binding = binding ?: return
        // Position sets both the seek bar progress and the remaining time, e.g. duration 3600000
        // and position 600000 show formatHms(3000000) in the parenthesised string.
        val startTime = manageDetails.position
        binding.seekBar.max = manageDetails.duration.toInt()
        binding.seekBar.progress = startTime.toInt()
        binding.remainingTime.run {
            text = context.resources.getString(R.string.time_with_parenthesis, durationFormatter.formatHms(manageDetails.duration - startTime))
        }
        binding.title.text = manageDetails.title
        // Non-serial items hide the subtitle row and return here, so the season, episode and part
        // views keep the values from the last serial item.
        if (!manageDetails.isSerial) {
            binding.subtitle.setVisible(false)
            return
        } else {
            binding.subtitle.setVisible(true)
        }
        // The season label and the divider after it are shown only when episodeSeason is set.
        binding.seasonNumber.setVisible(manageDetails.episodeSeason != null)
        manageDetails.episodeSeason?.let {
            val seasonText = binding.root.context.getString(R.string.season)
            binding.seasonNumber.text = "$seasonText $it"
        }
        binding.episodeNumberLeftDivider.setVisible(manageDetails.episodeSeason != null)
        // For serials the episode label always gets text, falling back to the title when there is
        // no episode number.
        binding.episodeNumber.text = formatSubtitle(manageDetails)
        // The part label and its divider appear only when episodePart is set.
        binding.partNumberLeftDivider.setVisible(manageDetails.episodePart != null)
        binding.episodePart.setVisible(manageDetails.episodePart != null)
        manageDetails.episodePart?.let { part ->
            binding.episodePart.run {
                val partText = context.getString(R.string.part)
                text = "$partText $part"
            }
        }
    }

    fun setAdMarkers(adMarkers: List<Long>) {
        binding?.seekBar?.setMarkers(adMarkers.toTypedArray())
    }

    fun setControlsVisibility(isVisible: Boolean) {
        setControlsVisible(isVisible)
    }

    /**
     * Builds the localized episode word followed by the number, e.g. episode 3 gives that word
     * then "3"; the context comes from the bound view.
     */
    private fun formatSubtitle(manageDetails: PlaybackItem): String =
        if (manageDetails.episodeNumber != null) {
            val episodeText = binding?.episodeNumber?.context?.getString(R.string.episode)
            "$episodeText ${manageDetails.episodeNumber}"
        } else {
            manageDetails.title
        }

    /**
     * Puts the seek bar in play or pause mode, installs the scroll listener that turns seek states
     * into dispatched events and live time labels, and sets the click handler.
     */
    private fun setupSeekBar(
        isPlaying: Boolean,
        onClick: () -> Unit,
    ) {
        val binding = binding ?: return
        binding.seekBar.run {
            isActivated = true
            if (isPlaying) play() else pause()
            eventsListener = (
                object : ScrollListener {
                    override fun onScrollStateChanged(state: SeekAction) {
                        Log.d(TAG, "onStateChanged: $state")
                        // IDLE, SCROLLED_TO_START and SCROLLED_TO_LOADED all report the current
                        // progress as SeekbarIdle, REWIND dispatches Overlay, and any other state
                        // is only logged.
                        when (state) {
                            SeekAction.IDLE -> {
                                actionListener.dispatch(
                                    PlayerState.SeekbarIdle(binding.seekBar.progress.toLong()),
                                )
                            }

                            SeekAction.SCROLLED_TO_START -> {
                                actionListener.dispatch(
                                    PlayerState.SeekbarIdle(binding.seekBar.progress.toLong()),
                                )
                            }

                            SeekAction.SCROLLED_TO_LOADED -> {
                                actionListener.dispatch(
                                    PlayerState.SeekbarIdle(binding.seekBar.progress.toLong()),
                                )
                            }

                            SeekAction.REWIND -> {
                                actionListener.dispatch(
                                    PlayerState.Overlay(),
                                )
                            }

                            else -> {
                                Log.d(TAG, "stateChanged: unhandled $state")
                            }
                        }
                    }

                    // While scrolling, shows the time under the thumb and the remaining time
                    // against max, e.g. max 5400000 and progress 1800000 give remaining
                    // formatHms(3600000).
                    override fun onScrolled(progress: Int) {
                        binding.seekBar.updateProgressTime(
                            durationFormatter.formatHms(progress.toLong()),
                        )
                        binding.remainingTime.text = context.resources.getString(
                            R.string.time_with_parenthesis,
                            durationFormatter.formatHms(binding.seekBar.max - progress.toLong()),
                        )
                    }

                    override fun onScrollStarted() {
                    }
                }
            )
            setOnClickListener {
                onClick()
            }
        }
    }

    private fun bindListeners(binding: PlayerControlsBinding) {
        // The click lambda reads isPlayingStarted when tapped, not at bind, so a tap while playing
        // dispatches Paused and otherwise Resume from the current progress.
        setupSeekBar(isPlayingStarted) {
            Log.d(TAG, "Seekbar onClicked event. isPlayingStarted: $isPlayingStarted")
            actionListener.dispatch(
                if (isPlayingStarted) {
                    PlayerState.Paused
                } else {
                    PlayerState.Resume(binding.seekBar.progress.toLong())
                }
            )
        }
        // The control button maps to SETTINGS and the tracks button to TRACKS.
        binding.controlButton.setOnClickListener {
            actionListener.dispatch(
                PlayerState.ButtonClick(ButtonAction.SETTINGS),
            )
        }
        binding.tracksButton.setOnClickListener {
            actionListener.dispatch(
                PlayerState.ButtonClick(ButtonAction.TRACKS),
            )
        }
    }

    fun setControlsVisible(isVisible: Boolean) {
        isControlsVisible = isVisible
    }

    companion object {
        val TAG: String = PlayerControls::class.java.simpleName
    }
}
