/*
 * Keeps the views of a VOD player control row in step with playback and manages their focus. The
 * constructor sets focus listeners so that focus entering the details container or the row goes to
 * the last focused visible button, or else to the quality button. If the row is a
 * PlayerControlRowViewContainer, a visibility listener on it toggles isActiveState. bind fills the
 * titles and zeroed times from a PlayerManageRow, initSeekBar attaches the seek bar listeners, and
 * onProgressChanged then updates the range, progress and time labels. Each enable or show call for
 * subtitles and audio tracks recomputes where focus goes to the right of the ratio button.
 */
package com.zenrorio.ui.presenters.row.player

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.leanback.widget.RowPresenter

import com.zenrorio.R
import com.zenrorio.databinding.RowVodPlayerControlSerialBinding
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener
import com.zenrorio.feature.player.model.row.PlayerManageRow
import com.zenrorio.feature.player.pages.vod.presenter.SeekBarChangedListener
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tools.utils.isVisible
import com.zenrorio.tools.utils.setExist
import com.zenrorio.util.Logger

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlayerVodControlViewHolder(view: View) : RowPresenter.ViewHolder(view), KoinComponent {

    private val binding = RowVodPlayerControlSerialBinding.bind(view)
    private val logger: Logger by inject()

    private val secondTitle = binding.details.secondTitle
    private val seekBarToTime = view.findViewById<TextView>(R.id.seekbar_tv_to_time)

    /**
     * While true, visibility changes of the row leave focus where it is.
     */
    internal var timestampHasFocus: Boolean = false
    /**
     * Set only by the visibility listener; while false, focus landing on the row itself is not
     * forwarded to the details container.
     */
    internal var isActiveState: Boolean = true
        private set

    val imageView: ImageView = binding.image
    val seekBar: CustomSeekBar = binding.seekBarContainer.seekBar
    val ratioButton: Button = binding.details.ratio
    val qualityButton: Button = binding.details.quality
    val subtitlesButton: Button = binding.details.subtitles
    val audioTracksButton: Button = binding.details.audioTracks
    val title: TextView = binding.details.title
    /**
     * Captured before bind changes the colour, so bind can restore it when a second name is shown.
     */
    private val defaultTitleColors = title.textColors

    /**
     * The button that last gained focus, used to send focus back when the details container
     * regains it.
     */
    private var lastFocused: View? = null
    val seekBarFromTime: TextView = binding.seekBarContainer.seekbarTvFromTime
    init {
        setButtonsFocusChangeListeners()

        // Restores focus to the last focused visible button, falling back to the quality button
        binding.detailsContainer.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                logger.d(TAG, "detailsContainer last focused : $lastFocused ")
                // A reference to a button that is no longer visible is dropped, so focus falls
                // back to the quality button.
                if (lastFocused == null || !lastFocused!!.isVisible) {
                    lastFocused = null
                }
                if (lastFocused != null) {
                    lastFocused!!.requestFocus()
                } else {
                    qualityButton.apply {
                        lastFocused = this
                        requestFocus()
                    }
                }
            }
        }

        (view as? PlayerControlRowViewContainer)?.onVisibilityChangedListener = onVisibilityChangedListener(view)

        view.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && isActiveState)
                binding.detailsContainer.requestFocus()
        }

        // Sets the initial right-focus target from the buttons' enabled states before anything is
        // bound.
        updateRatioButtonNextRightFocus()
        seekBar.isDuplicateParentStateEnabled = false

    }

    private fun clearButtonTexts() {
        ratioButton.text = ""
        qualityButton.text = ""
        subtitlesButton.text = ""
        audioTracksButton.text = ""
    }

    /**
     * Formats milliseconds as hours:minutes:seconds in UTC, so 0 prints 00:00:00 with no local
     * offset; for example, 3,725,000 ms prints 01:02:05. A new formatter is built on every call.
     */
    private fun getDateFormat(): SimpleDateFormat {
        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }

    /**
     * Each read builds a new lambda; init invokes it once with the row view. VISIBLE marks the row
     * active and moves focus into the details root, while INVISIBLE marks it inactive and parks
     * focus on the row view; neither moves focus while timestampHasFocus is true.
     */
    private val onVisibilityChangedListener: (View) -> OnVisibilityChangedListener
        get() = {
            object : OnVisibilityChangedListener {
                override fun onVisibilityChanged(visibility: Int) {
                    when (visibility) {
                        View.VISIBLE -> {
                            isActiveState = true
                            if (!timestampHasFocus) binding.details.root.requestFocus()
                        }
                        View.INVISIBLE -> {
                            isActiveState = false
                            if (!timestampHasFocus) view.requestFocus()
                        }
                    }
                }

            }

        }


    /**
     * When a button gains focus, it is remembered, every label is cleared, only that button gets
     * its label, and its drawable padding widens. When a button loses focus, the labels and
     * padding are reset, except for a disabled subtitles or audio tracks button, which keeps its
     * state. The cast holds because only Button children are registered.
     */
    private fun onButtonFocusChangedListener(view: View, hasFocus: Boolean){
        if (hasFocus) {
            logger.d(TAG, "onButtonFocusChangedListener last focused : $lastFocused & $view")
            view.let { lastFocused = it }
            clearButtonTexts()
            when (view.id) {
                ratioButton.id -> {
                    ratioButton.setText(R.string.onairtv_ratio_dialog_title)
                }
                qualityButton.id -> {
                    qualityButton.setText(R.string.onairtv_btn_quality)
                }
                subtitlesButton.id -> {
                    subtitlesButton.setText(R.string.subtitle_button)
                }
                audioTracksButton.id -> {
                    audioTracksButton.setText(R.string.audiotrack_button)
                }
            }
            (view as Button).compoundDrawablePadding = FOCUSED_BUTTON_PADDING
        } else {
            if (view.id == subtitlesButton.id && !subtitlesButton.isEnabled) {
                return
            }
            if (view.id == audioTracksButton.id && !audioTracksButton.isEnabled) {
                return
            }
            clearButtonTexts()
            (view as Button).compoundDrawablePadding = UNFOCUSED_BUTTON_PADDING
        }
    }

    private fun setButtonsFocusChangeListeners() {
        // Only direct children of the details root that are Buttons get the listener.
        repeat(binding.details.root.childCount) { i ->
            (binding.details.root.getChildAt(i) as? Button)?.setOnFocusChangeListener(
                ::onButtonFocusChangedListener
            )
        }
    }

    private fun toMillis(seconds: Long) = TimeUnit.SECONDS.toMillis(seconds)

    /**
     * To the right of the ratio button, focus goes to subtitles if that button is enabled,
     * otherwise to audio tracks; if both are disabled, it stays on the ratio button.
     */
    private fun updateRatioButtonNextRightFocus() {
        logger.d(TAG, "updateRatioButtonNextRightFocus: ${!audioTracksButton.isEnabled} + ${!subtitlesButton.isEnabled}")
        when {
            (!audioTracksButton.isEnabled && !subtitlesButton.isEnabled) -> {
                ratioButton.nextFocusRightId = ratioButton.id
            }
            !subtitlesButton.isEnabled -> ratioButton.nextFocusRightId = audioTracksButton.id
            else -> ratioButton.nextFocusRightId = subtitlesButton.id
        }
    }

    /**
     * When isClosed is true, focus is moved back onto the audio tracks button.
     */
    fun audioTracksButtonSetEnabled(isEnabled: Boolean, isClosed: Boolean) {
        audioTracksButton.isEnabled = isEnabled
        if (isClosed) audioTracksButton.requestFocus()
        updateRatioButtonNextRightFocus()
    }

    fun bind(playerManageRow: PlayerManageRow) {
        seekBar.isActivated = true
        // A max of 0 makes the first onProgressChanged with a nonzero duration reassign the range.
        seekBar.max = 0
        title.text = playerManageRow.name

        playerManageRow.secondName?.let {
            secondTitle.setText(it)
            secondTitle.visibility = View.VISIBLE
            title.setTextColor(defaultTitleColors)
        } ?: run {
            title.setTextColor(Color.WHITE)
            secondTitle.visibility = View.GONE
        }

        seekBarToTime.text = getDateFormat().format(playerManageRow.duration)
        // The elapsed-time label starts at 00:00:00.
        seekBarFromTime.text = getDateFormat().format(0)
        // TimeUnit conversion saturates, so toMillis(Long.MAX_VALUE) yields Long.MAX_VALUE instead
        // of overflowing; toMillis(1) is 1000.
        binding.details.tvToTime.text = TimeUtils.formatDateMillisPastLeftUTC(
            toMillis(Long.MAX_VALUE),
            toMillis(1).toLong(),
            false
        )
    }

    fun initSeekBar(
        isPlayingStarted: Boolean,
        stateListener: CustomSeekBar.SeekBarStateListener,
        onClick: () -> Unit
    ) {
        // Puts the seek bar in its play or pause state to match playback.
        isPlayingStarted.let {
            if (it)
                seekBar.onPlay()
            else
                seekBar.onPause()
        }

        seekBar.seekBarStateListener = stateListener

        // During a drag, the elapsed label follows the progress, which is read as seconds.
        seekBar.seekBarChangeListener = object :
            SeekBarChangedListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                seekBarFromTime.text = getDateFormat().format(toMillis(progress.toLong()))
            }
        }

        seekBar.setOnClickListener {
            onClick()
        }
    }

    /**
     * Position and duration are in seconds, the same units as the seek bar, and are converted to
     * milliseconds only for the labels. The range is reassigned only when the duration changes,
     * and each key press then moves 10 units. For example, a duration of 5400 and a position of
     * 120 give max 5400 and the labels 01:30:00 and 00:02:00.
     */
    fun onProgressChanged(position: Long, duration: Long, fromUser: Boolean) {
        if (seekBar.max != duration.toInt()) {
            seekBar.max = duration.toInt()
            seekBar.secondaryProgress = duration.toInt()
            seekBar.keyProgressIncrement = 10

        }

        // Progress that comes from the user is not overwritten, so a drag in progress is not
        // pulled back.
        if (!fromUser) {
            seekBar.progress = position.toInt()
        }

        binding.details.tvToTime.text = TimeUtils.formatDateMillisPastLeftUTC(
            toMillis(duration),
            toMillis(position),
            false
        )

        seekBarToTime.text = getDateFormat().format(toMillis(duration))
        seekBarFromTime.text = getDateFormat().format(toMillis(position))

    }

    fun setMarkers(adMarkers: Array<Long>) {
        seekBar.setMarkers(adMarkers)
    }

    fun setTimestampState(hasFocus: Boolean) {
        timestampHasFocus = hasFocus
    }

    /**
     * Focus moves to the quality button before subtitles is disabled and hidden, so focus does not
     * stay on a hidden view.
     */
    fun showHideSubtitlesBtn(show: Boolean) {
        if (subtitlesButton.hasFocus() && !show) {
            qualityButton.requestFocus()
        }
        subtitlesButton.isEnabled = show
        subtitlesButton.setExist(show)
        updateRatioButtonNextRightFocus()
    }

    /**
     * When isClosed is true, focus is moved back onto the subtitles button.
     */
    fun subtitlesButtonSetEnabled(isEnabled: Boolean, isClosed: Boolean) {
        subtitlesButton.isEnabled = isEnabled
        if (isClosed) subtitlesButton.requestFocus()
        updateRatioButtonNextRightFocus()
    }

    companion object {
        const val TAG = "PlayerVodControlViewHolder"
        /**
         * These values go to compoundDrawablePadding, which is measured in pixels.
         */
        const val FOCUSED_BUTTON_PADDING = 15
        const val UNFOCUSED_BUTTON_PADDING = 0
    }

}
