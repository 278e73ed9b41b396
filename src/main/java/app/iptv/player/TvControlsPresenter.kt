/*
 * Drives the on-screen TV player controls. It turns each incoming controls state into program
 * info, a seek-bar timeline and button enablement, and it forwards button clicks and seek-bar
 * events to the action listener as controls actions. A mode value records which controls are on
 * screen. switchMode, back presses and program-grid focus changes move between modes and show,
 * hide or animate views. Every view update goes through the nullable bindings, so nothing on
 * screen changes before bind or after unbind. The last bound state, the error flag, the resumed
 * flag and the focused button are shared between handlers, so later calls can work out button
 * availability and focus targets again.
 */
package app.iptv.player

import com.zenrorio.R
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.common.android.ResourceHelper
import app.common.android.ResourceLoadListener
import app.epg.model.ChannelDetails
import app.epg.model.ScheduledItem
import app.playback.DurationFormatter
import app.tvplayer.TvPlayerControlsState
import app.tvplayer.TvPlayerSeekBarTimelineState
import app.ui.binding.PlayerControlsBinding
import app.ui.binding.PlayerScreenBinding
import app.ui.ext.load
import app.ui.ext.visible
import ui.scroll.ScrollListener
import ui.scroll.ScrollState
import app.player.vod.TimeLabelMapper
import blocking.BlockedScrollListener
import com.zenrorio.feature.player.custom.PlayerSeekBar
import controls.ControlsAction.ButtonClick
import controls.ControlsAction.Loading
import controls.ControlsAction.Overlay
import controls.ControlsAction.Paused
import controls.ControlsAction.Resume
import controls.ControlsAction.SeekbarIdle
import controls.ControlsAction.Stopped
import player.ProgramLabelData
import controlstate.ControlButton
import controlstate.SeekAction
import app.epg.artwork.EpgArtwork
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import player.ui.ControlsActionListener
import kotlin.time.Duration.Companion.milliseconds

/**
 * The presenter controls the visibility and state of the TV player controls UI.
 */
class TvControlsPresenter(
    private val actionListener: ControlsActionListener,
    private val showFavorites: Boolean,
    private val blockedSoScrollListener: BlockedScrollListener,
) : KoinComponent {

    companion object {
        private val TAG = TvControlsPresenter::class.java.simpleName
    }

    /**
     * Back presses step outward through these modes: INTERACTIVE_PROGRAMS_FOCUSED to INTERACTIVE,
     * then INFO, then HIDDEN. INITIAL is the mode until the first switchMode call.
     */
    enum class ControlsMode { INITIAL, INTERACTIVE, INTERACTIVE_PROGRAMS_FOCUSED, INFO, HIDDEN }

    private val programMapper by inject<TimeLabelMapper>()
    private val stringProvider by inject<ResourceHelper>()
    private val timeFormatter by inject<DurationFormatter>()

    private var binding: PlayerScreenBinding? = null
    private var controlsBinding: PlayerControlsBinding? = null

    /**
     * Decides whether a seek-bar click sends Paused (while resumed) or Resume.
     */
    private var resumed = false
    /**
     * The button that last gained focus, or the one chosen by updateFocusedView. It is the down
     * target from the seek bar and the up target from the program grid.
     */
    private var focusedView: View? = null
    /**
     * The last state applied by bindControlsState, and null before the first call. It is used to
     * skip repeated states, and it is read again by setErrorShown and updateInteractiveControls.
     */
    private var controlsState: TvPlayerControlsState? = null
    /**
     * The event's age rating with "+" appended, for example 16 becomes "16+". Null hides the age
     * mark.
     */
    private var ageRatingText: String? = null
    /**
     * While true, the audio and settings buttons are disabled and not focusable.
     */
    private var isErrorShown = false

    private var mode: ControlsMode = ControlsMode.INITIAL

    /**
     * Covers both interactive variants, so showChannelUnpaid reveals the buy button whether or not
     * the grid has focus.
     */
    val isInteractiveMode: Boolean
        get() = mode == ControlsMode.INTERACTIVE || mode == ControlsMode.INTERACTIVE_PROGRAMS_FOCUSED

    val isInfoMode: Boolean
        get() = mode == ControlsMode.INFO

    val isInteractiveProgramsFocused: Boolean
        get() = mode == ControlsMode.INTERACTIVE_PROGRAMS_FOCUSED

    /**
     * Both the placeholder and the error image are the app logo, and all loaded data is
     * disk-cached.
     */
    private val logoOptions = com.bumptech.glide.request.RequestOptions()
        .placeholder(R.drawable.ic_logo)
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
        .error(R.drawable.ic_logo)

    /**
     * Only the channel, the EPG event and the archive flag count here, so changes to the favorite
     * flag or the unpaid text alone return false. Before any state is stored the null-safe reads
     * give null, and the channel passed on to setProgramData is non-null, so the first state
     * always counts as changed.
     */
    fun isStateChanged(newState: TvPlayerControlsState): Boolean {
        val state = controlsState
        return (
                state?.channel != newState.channel
                        || state?.epgEvent != newState.epgEvent
                        || state?.isArchive != newState.isArchive
                )
    }

    /**
     * Returns true when the press was consumed, after moving one mode outward.
     */
    fun handleBackPress(): Boolean {
        StringBuilder().append("onBackPressed() called current state ").append(controlsState)
        when (mode) {
            ControlsMode.INTERACTIVE -> {
                switchMode(ControlsMode.INFO)
                return true
            }

            // Leaving grid focus also moves focus back to the seek bar or a control button, so
            // focus does not stay in the grid.
            ControlsMode.INTERACTIVE_PROGRAMS_FOCUSED -> {
                switchMode(ControlsMode.INTERACTIVE)
                requestControlsFocus()
                return true
            }

            ControlsMode.INFO -> {
                switchMode(ControlsMode.HIDDEN)
                return true
            }

            // Nothing is shown here, so false lets the caller handle the back press.
            ControlsMode.HIDDEN, ControlsMode.INITIAL -> Unit
        }
        return false
    }

    /**
     * Applies a new controls state in a fixed order: program info and timeline if they changed,
     * then the favorite button, then button availability. The state is stored last.
     */
    fun bindControlsState(newState: TvPlayerControlsState) {
        StringBuilder().append("onControlsState() called with: newState = ").append(newState)
        // An equal state is skipped entirely, including the button refresh.
        if (controlsState == newState) return

        // Program info, timeline and age rating are redrawn only when channel, event or archive
        // flag differ. Favorite and button state are refreshed on every new state.
        if (isStateChanged(newState)) {
            setProgramData(newState.epgEvent, newState.channel, newState.isArchive)
            if (newState.epgEvent != null) {
                // The third timeline value is the elapsed time since the event's start for a
                // currently airing event, otherwise the full event duration. For example, a
                // 3600000 ms event that started 600000 ms ago gives 600000 ms.
                updateTimeline(
                    TvPlayerSeekBarTimelineState(
                        newState.startSeekBarPosition,
                        newState.epgEvent!!
                            .duration
                            .milliseconds,
                        if (newState.epgEvent!!.airingState == EpgArtwork.CURRENT) {
                            (System.currentTimeMillis() - newState.epgEvent!!.startTime)
                                .milliseconds
                        } else {
                            newState.epgEvent!!
                                .duration
                                .milliseconds
                        }
                    )
                )
            } else {
                // With no event, the seek bar is zeroed and its thumb is hidden.
                resetSeekBar()
            }
            ageRatingText = newState.epgEvent?.ageRating?.toString()?.let { "$it+" }
        }
        // With favorites disabled, the button stays gone regardless of the state's favorite flag.
        if (!showFavorites) {
            controlsBinding?.favorites?.visibility = View.GONE
        } else {
            updateFavoriteButton(newState.isFavorite)
        }
        // Unpaid text takes precedence. It disables the normal buttons and enables the buy button
        // instead of applying the blackout availability.
        if (newState.unpaidButtonText != null) {
            showChannelUnpaid(newState.unpaidButtonText!!)
        } else {
            updateButtonsAvailability(newState)
        }
        // Stored only after all updates, so isStateChanged above compared against the previous
        // state.
        controlsState = newState
    }

    /**
     * Disables live, start over, audio and settings, and enables the buy button with the given
     * text. The buy button is only made visible and focused now in interactive modes; otherwise
     * updateInteractiveControls shows it on the next switch to interactive.
     */
    private fun showChannelUnpaid(unpaidText: String) {
        StringBuilder().append("onChannelUnpaid() called with: unpaidText = ").append(unpaidText)
        if (controlsBinding != null) {
            controlsBinding?.live?.isEnabled = false
            controlsBinding?.startOver?.isEnabled = false
            controlsBinding?.audio?.isEnabled = false
            controlsBinding?.settings?.isEnabled = false
            controlsBinding?.channelAction?.isEnabled = true
            controlsBinding?.channelAction?.buttonText = unpaidText
            if (isInteractiveMode) {
                controlsBinding?.channelAction?.visibility = View.VISIBLE
                controlsBinding?.channelAction?.requestFocus()
            }
            // The set of enabled buttons has changed, so the focus chain and focused view are
            // rebuilt.
            resetButtonsFocusChain()
        }
    }

    /**
     * The binding must be set before the two setup calls, because they read the seek bar and the
     * control buttons through the bindings.
     */
    fun bind(binding: PlayerScreenBinding) {
        this.binding = binding
        controlsBinding = PlayerControlsBinding.bind(binding.root)
        setupClickListeners()
        setupSeekBar()
    }

    /**
     * Click listeners on the seven buttons are cleared before both bindings are dropped. After
     * this, view updates do nothing.
     */
    fun unbind() {
        for (btn in getFocusableButtons(controlsBinding)) {
            btn.setOnClickListener(null)
        }
        binding = null
        controlsBinding = null
    }

    /**
     * Marks playback as resumed, so the next seek-bar click requests a pause.
     */
    fun onResume() {
        resumed = true
        binding?.seekBar?.onPlaybackResumed()
    }

    fun onPause() {
        resumed = false
        binding?.seekBar?.onPlaybackPaused()
    }

    /**
     * Only INTERACTIVE reacts to grid focus; in other modes the call does nothing.
     */
    fun onProgramGridFocused() {
        StringBuilder().append("onProgramGridGainedFocus() called current state ").append(mode)
        if (mode == ControlsMode.INTERACTIVE) {
            switchMode(ControlsMode.INTERACTIVE_PROGRAMS_FOCUSED)
        }
    }

    fun onProgramGridFocusLost() {
        if (mode == ControlsMode.INTERACTIVE_PROGRAMS_FOCUSED) {
            switchMode(ControlsMode.INTERACTIVE)
        }
    }

    /**
     * Compares ScrollState values by their ordering. Values up to SCROLL_AND_PAUSE_DISABLED keep
     * the bar enabled, values strictly before it also allow scrolling and pausing, and forward
     * scrolling is disabled only for exactly SCROLL_FORWARD_DISABLED.
     */
    fun applySeekBarConfiguration(configuration: ScrollState) {
        val isEnabled = configuration <= ScrollState.SCROLL_AND_PAUSE_DISABLED
        val scrollAndPauseEnabled = configuration < ScrollState.SCROLL_AND_PAUSE_DISABLED
        binding?.seekBar?.let {
            it.isEnabled = isEnabled
            it.isActivated = isEnabled
            it.setScrollAndPauseEnabled(scrollAndPauseEnabled)
            it.setScrollForwardDisabled(configuration == ScrollState.SCROLL_FORWARD_DISABLED)
        }
    }

    /**
     * Works in whole milliseconds truncated to Int. The remaining-time label is duration minus
     * progress; for example, a duration of 3600000 and progress of 900000 show 2700000 ms
     * formatted.
     */
    fun updateTimeline(timelineState: TvPlayerSeekBarTimelineState) {
        StringBuilder().append("onSeekBarTimelineState() called with: timelineState = ")
            .append(timelineState)
        binding?.seekBar?.let { seekBar ->
            val progress = timelineState.progress.inWholeMilliseconds
            val duration = timelineState.duration.inWholeMilliseconds
            // Max is set here, while progress itself is applied only by the delayed callback 100
            // ms later.
            seekBar.max = duration.toInt()
            seekBar.visibleLoadedProgress = timelineState.loaded.inWholeMilliseconds.toInt()
            binding?.timeTo?.text =
                seekBar.context.resources.getString(
                    app.tv.player.R.string.l_backward,
                    timeFormatter.format(duration - progress)
                )
            seekBar.setThumbText(timeFormatter.format(progress))
            seekBar.setSeekbarThumb(true)

            // Apply the progress once more after a short delay
            seekBar.postDelayed({ syncSeekBarProgress(seekBar, progress) }, 100)
        }
    }

    /**
     * Button availability is recomputed only when the flag actually flips and a state has already
     * been bound. Despite its name, firstTime is true on every change.
     */
    fun setErrorShown(shown: Boolean) {
        StringBuilder().append("Set isErrorShown ").append(shown)
        val firstTime = isErrorShown != shown
        isErrorShown = shown
        if (firstTime) {
            val currentState = controlsState ?: return
            updateButtonsAvailability(currentState)
        }
    }


    /**
     * Runs from the delayed post in updateTimeline and truncates the Long progress to Int.
     */
    private fun syncSeekBarProgress(seekBar: PlayerSeekBar, progress: Long) {
        seekBar.progress = progress.toInt()
    }

    /**
     * Makes two passes over the program info views. The first sets the time label and channel
     * logo; the second sets the title and the season, episode and part labels.
     */
    fun setProgramData(epgEvent: ScheduledItem?, channel: ChannelDetails, isArchive: Boolean) {
        StringBuilder().append("setProgramData() called with: epgEvent = ").append(epgEvent)
            .append(", channel = ").append(channel).append(", isArchive = ").append(isArchive)
        // The mapper may return null, which hides both the mark and the time mark.
        val pState = buildProgramState(epgEvent, isArchive)
        binding?.programInfo?.let { pr ->
            with(pr) {
                image.visibility = View.VISIBLE
                // Clears any earlier icon so a null label does not keep a stale drawable.
                mark.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                if (pState == null) {
                    pr.mark.visibility = View.GONE
                    pr.timeMark.visibility = View.GONE
                } else {
                    mark.text = pState.text
                    mark.setBackgroundResource(pState.backgroundRes)
                    mark.setCompoundDrawablesWithIntrinsicBounds(pState.iconRes, 0, 0, 0)
                    timeMark.text = pState.timeText
                    mark.visibility = View.VISIBLE
                    // The time mark shows only when the label carries time text.
                    timeMark.visibility = if (pState.timeText != null) View.VISIBLE else View.GONE
                }
                val logoUrl = channel.logoUrl
                loadChannelLogo(logoUrl, image, channel.name)
            }
        }
        binding?.programInfo?.let { pr ->
            with(pr) {
                title.text = epgEvent?.name
                // Each number is shown as a resource string, a space and the number as an integer;
                // for example, season 2 shows the season label followed by " 2".
                seasonNumber.visible = epgEvent?.seasonNumber != null
                if (epgEvent?.seasonNumber != null) {
                    seasonNumber.text =
                        pr.root.context.getString(R.string.l_season) + " " + epgEvent.seasonNumber?.toInt()
                }

                // The divider before the episode follows the season's presence, not the episode's.
                episodeNumberLeftDivider.visible = epgEvent?.seasonNumber != null
                episodeNumber.visible = epgEvent?.episodeNumber != null
                if (epgEvent?.episodeNumber != null) episodeNumber.text =
                    pr.root.context.getString(R.string.l_episode) + " " + epgEvent.episodeNumber?.toInt()
                // The part divider and part label are both shown only when the part number is
                // present.
                partNumberLeftDivider.visible = epgEvent?.partNumber != null
                part.visible = epgEvent?.partNumber != null
                if (epgEvent?.partNumber != null) part.text =
                    pr.root.context.getString(R.string.l_part) + " " + epgEvent.partNumber?.toInt()
            }
        }
    }

    /**
     * The listener's first callback shows the channel name next to the logo, and the second hides
     * it.
     */
    private fun loadChannelLogo(
        logoUrl: String?,
        ivChannelLogo: AppCompatImageView,
        channelName: String?,

        ) {
        ivChannelLogo.load(
            logoUrl, logoOptions, ResourceLoadListener(
                {
                    binding?.programInfo?.channelName?.visible = true
                    binding?.programInfo?.channelName?.text = channelName
                },
                {
                    binding?.programInfo?.channelName?.visible = false
                }
            )
        )
    }

    /**
     * Invokes the mapper as a function with the event and archive flag.
     */
    private fun buildProgramState(c: ScheduledItem?, isArchive: Boolean): ProgramLabelData? {
        return programMapper(TimeLabelMapper.Param2(c, isArchive))
    }

    /**
     * Does nothing when the mode is unchanged. For INTERACTIVE the action depends on the current
     * mode: returning from grid focus only animates the margin back, while any other source shows
     * the full controls and requests focus.
     */
    fun switchMode(mode: ControlsMode) {
        StringBuilder().append("toTvControlsMode() called with: mode = ").append(mode)
        if (this.mode == mode) return
        when (mode) {
            ControlsMode.INFO -> showInfoMode()
            ControlsMode.HIDDEN -> hideControls()
            // Animates the grid's bottom margin to the hover size.
            ControlsMode.INTERACTIVE_PROGRAMS_FOCUSED -> animateProgramsGrid(
                stringProvider.getDimensionPixelSize(app.tv.R.dimen.program_grid_bottom_margin_hover)
            )
            ControlsMode.INTERACTIVE -> {
                if (this.mode == ControlsMode.INTERACTIVE_PROGRAMS_FOCUSED) {
                    animateProgramsGrid(stringProvider.getDimensionPixelSize(app.tv.R.dimen.program_grid_bottom_margin))
                } else {
                    showInteractiveMode()
                    requestControlsFocus()
                }
            }

            else -> Unit
        }
        // The mode is assigned only after the branches, because the INTERACTIVE branch reads the
        // previous mode. updateInfoContainer then sees the new one.
        this.mode = mode
        updateInfoContainer()
    }

    /**
     * Hides the seek bar, time label, grid and interactive buttons but keeps the manage container
     * and age mark. The controls container itself is hidden by updateInfoContainer.
     */
    private fun showInfoMode() {
        controlsBinding?.interactiveControlsGroup?.visibility = View.GONE
        binding?.let {
            it.seekBar.visibility = View.GONE
            it.timeTo.visibility = View.GONE
            it.programsGrid.visibility = View.GONE
            it.manageContainer.visibility = View.VISIBLE
            updateAgeRating(it)
        }
        updateFocusedView()
    }

    /**
     * Resets the grid margin directly, without animation, before showing the controls.
     */
    private fun showInteractiveMode() {
        binding?.let {
            setProgramsGridBottomMargin(stringProvider.getDimensionPixelSize(app.tv.R.dimen.program_grid_bottom_margin))
            it.seekBar.visibility = View.VISIBLE
            it.timeTo.visibility = View.VISIBLE
            it.programsGrid.visibility = View.VISIBLE
            updateInteractiveControls()
            it.manageContainer.visibility = View.VISIBLE
            updateAgeRating(it)
        }
    }

    /**
     * Shows the stored rating text, or hides the mark when none is stored.
     */
    private fun updateAgeRating(it: PlayerScreenBinding) {
        ageRatingText?.let { ratingText ->
            it.ageRatingMark.text = ratingText
            it.ageRatingMark.visibility = View.VISIBLE
        } ?: run { it.ageRatingMark.visibility = View.GONE }
    }

    /**
     * Hides only the manage container and age mark, resets the grid margin, and re-picks the
     * focused view.
     */
    private fun hideControls() {
        binding?.let {
            it.manageContainer.visibility = View.GONE
            it.ageRatingMark.visibility = View.GONE
        }
        setProgramsGridBottomMargin(stringProvider.getDimensionPixelSize(app.tv.R.dimen.program_grid_bottom_margin))
        updateFocusedView()
    }

    /**
     * One shared click listener and one shared focus listener serve all buttons. Every button's up
     * navigation targets the seek bar.
     */
    private fun setupClickListeners() {
        val listener = View.OnClickListener { onButtonClicked(it) }
        val focusListener = View.OnFocusChangeListener { v, h -> onButtonFocusChanged(v, h) }
        for (btn in getFocusableButtons(controlsBinding)) {
            btn.setOnClickListener(listener)
            btn.onFocusChangeListener = focusListener
        }
        binding?.seekBar?.id?.let { seekBarId ->
            for (btn in getFocusableButtons(controlsBinding)) {
                btn.nextFocusUpId = seekBarId
            }
        }
    }

    /**
     * Maps each button id to a ControlButton action; other ids are ignored.
     */
    private fun onButtonClicked(view: View) {
        when (view.id) {
            R.id.tvGuide -> actionListener.onAction(ButtonClick(ControlButton.TV_GUIDE))
            R.id.live -> actionListener.onAction(ButtonClick(ControlButton.WATCH))
            R.id.startOver -> actionListener.onAction(ButtonClick(ControlButton.REPLAY))
            R.id.channelAction -> actionListener.onAction(ButtonClick(ControlButton.BUY))
            R.id.settings -> actionListener.onAction(ButtonClick(ControlButton.SETTINGS))
            R.id.favorites -> actionListener.onAction(ButtonClick(ControlButton.FAVORITE))
            R.id.audio -> actionListener.onAction(ButtonClick(ControlButton.TRACKS))
        }
    }


    /**
     * Only focus gains are tracked; losing focus keeps the last focused view.
     */
    private fun onButtonFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedView = view
            updateNextFocusIds()
        }
    }

    /**
     * Seek-bar clicks go to onSeekBarClicked. Progress changes refresh the labels the same way
     * updateTimeline does, and state changes become controls actions.
     */
    private fun setupSeekBar() {
        binding?.seekBar?.let { b ->
            b.setOnClickListener { onSeekBarClicked(b, it) }
            b.setEventsListener(object : ScrollListener {
                override fun onScrollBlocked() {
                    blockedSoScrollListener.onScrollBlocked()
                }

                // For example, with max 3600000 and progress 600000 the label shows 3000000 ms
                // remaining.
                override fun onProgressChanged(progress: Int) {
                    binding?.timeTo?.let {
                        it.text = it.context.resources.getString(
                            app.tv.player.R.string.l_backward,
                            timeFormatter.format(b.max.toLong() - progress)
                        )
                    }
                    b.setThumbText(timeFormatter.format(progress.toLong()))
                }

                override fun onStateChanged(seekBarState: SeekAction) {
                    StringBuilder().append("onStateChanged: [").append(seekBarState).append(']')
                    when (seekBarState) {
                        // Reports the bar's current progress; if it is unbound, nothing is sent.
                        SeekAction.IDLE -> binding?.seekBar?.let {
                            actionListener.onAction(
                                SeekbarIdle(
                                    it.progress
                                )
                            )
                        }

                        SeekAction.REWIND -> actionListener.onAction(Overlay())
                        SeekAction.SCROLLED_TO_LOADED -> actionListener.onAction(Loading)
                        SeekAction.SCROLLED_TO_END -> actionListener.onAction(Overlay.Visible)
                        SeekAction.FINISHED -> actionListener.onAction(Stopped)
                        SeekAction.SCROLLED_TO_START -> actionListener.onAction(Overlay.Hidden)
                        else -> Unit
                    }
                }
            })
        }
    }

    /**
     * When seeking is not allowed only the blocked callback fires. Otherwise a click toggles
     * playback: Paused while resumed, or Resume at the current progress while paused.
     */
    private fun onSeekBarClicked(seekBar: PlayerSeekBar, view: View) {
        if (!seekBar.isSeekAllowed()) {
            blockedSoScrollListener.onScrollBlocked()
        } else {
            actionListener.onAction(if (resumed) Paused else Resume(seekBar.progress))
        }
    }

    //
    // Controls state and logic
    //

    private fun updateInfoContainer() {
        // The controls container is hidden only in INFO mode.
        binding?.controlsContainer?.visible = !isInfoMode
    }

    /**
     * Hides and disables the buy button. Live is enabled only when live is available and the
     * current content is archive, and audio and settings also require no error. Focusability
     * mirrors enablement, so D-pad navigation skips disabled buttons.
     */
    private fun updateButtonsAvailability(tvControlsState: TvPlayerControlsState) {
        StringBuilder().append("setButtonsAvailability() called with: tvControlsState = ")
            .append(
                tvControlsState
            )
        controlsBinding?.let { controlsBinding ->
            controlsBinding.channelAction.visibility = View.GONE
            controlsBinding.channelAction.isEnabled = false
            val state = tvControlsState.blackoutTvControlsState
            controlsBinding.live.isEnabled =
                (state.isLiveAvailable && tvControlsState.isArchive)
            controlsBinding.live.isFocusable =
                controlsBinding.live.isEnabled
            controlsBinding.startOver.isEnabled = state.isStartOverAvailable
            controlsBinding.startOver.isFocusable = state.isStartOverAvailable
            controlsBinding.audio.isEnabled = (state.isAudioAvailable && !isErrorShown)
            controlsBinding.audio.isFocusable = (state.isAudioAvailable && !isErrorShown)
            controlsBinding.settings.isEnabled = (state.isSettingsAvailable && !isErrorShown)
            controlsBinding.settings.isFocusable = (state.isSettingsAvailable && !isErrorShown)
        }
        resetButtonsFocusChain()
    }

    /**
     * Zeroes max, progress and loaded progress, and clears both text labels.
     */
    private fun resetSeekBar() {
        binding?.seekBar?.let { b ->
            b.max = 0
            b.progress = 0
            b.visibleLoadedProgress = 0
            binding?.timeTo?.text = null
            b.setThumbText("")
            b.setSeekbarThumb(false)
        }
    }

    /**
     * The buy button is visible only when the last bound state carries unpaid text.
     */
    private fun updateInteractiveControls() {
        controlsBinding?.let {
            it.interactiveControlsGroup.visibility = View.VISIBLE
            it.channelAction.visibility =
                if (controlsState?.unpaidButtonText != null) View.VISIBLE else View.GONE
            it.favorites.visibility = if (showFavorites) View.VISIBLE else View.GONE
        }
    }

    /**
     * Picks a new focused view when the current one is null or disabled, then clears all left
     * links. The first enabled button in list order points left to itself; for example, with start
     * over disabled and live enabled, live's left target is live.
     */
    private fun resetButtonsFocusChain() {
        if (focusedView?.isEnabled != true) updateFocusedView()
        getFocusableButtons(controlsBinding).forEach { btn ->
            btn.nextFocusLeftId = -1
        }
        getFocusableButtons(controlsBinding).find { it.isEnabled }?.let { btn ->
            StringBuilder().append("resetButtonsLastFocus() first enabled is ").append(btn)
            btn.nextFocusLeftId = btn.id
        }
    }

    /**
     * A null flag disables the button and shows the add-to-favorites text and icon.
     */
    private fun updateFavoriteButton(isFavorite: Boolean?) {
        StringBuilder().append("updateFavoriteBtnState() called with: isFavorite = ")
            .append(isFavorite)
        controlsBinding?.let { controlButtons ->
            controlButtons.favorites?.let { favoriteButton ->
                val (str, drawable) = when (isFavorite) {
                    true -> Pair(
                        R.string.l_in_favorites,
                        R.drawable.ic_favorites_24
                    )

                    false, null -> Pair(
                        R.string.l_make_favorite,
                        R.drawable.ic_favorites_add_24
                    )

                }
                favoriteButton.isEnabled = isFavorite != null
                favoriteButton.buttonText = favoriteButton.context.getString(str)
                favoriteButton.setCompoundDrawablesWithIntrinsicBounds(
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(favoriteButton.context, drawable),
                    null, null, null
                )
            }
        }
    }

    /**
     * Prefers the buy button when it is enabled, else the first enabled button in list order, else
     * the TV guide button.
     */
    private fun updateFocusedView() {
        controlsBinding?.let { controlsBinding ->
            this.focusedView =
                if (!controlsBinding.channelAction.isEnabled) getFocusableButtons(controlsBinding).firstOrNull { it.isEnabled }
                    ?: controlsBinding.tvGuide else controlsBinding.channelAction
        }
        updateNextFocusIds()
    }

    /**
     * Both the seek bar's down target and the grid's up target point at the focused view, or at
     * the TV guide button when none is set.
     */
    private fun updateNextFocusIds() {
        controlsBinding?.let {
            val currentFocusId = this.focusedView?.id ?: it.tvGuide.id
            binding?.seekBar?.nextFocusDownId = currentFocusId
            binding?.programsGrid?.nextFocusUpId = currentFocusId
        }
    }

    /**
     * The seek bar gets focus when it is enabled; otherwise the focused view or the TV guide
     * button does.
     */
    private fun requestControlsFocus() {
        if (binding?.seekBar?.isEnabled == true) {
            binding?.seekBar?.requestFocus()
        } else {
            controlsBinding?.let { (this.focusedView ?: it.tvGuide).requestFocus() }
        }
    }

    /**
     * Reassigning the layout params applies the new bottom margin to the grid.
     */
    private fun setProgramsGridBottomMargin(bottomMargin: Int) {
        binding?.programsGrid?.let { programsGrid ->
            (programsGrid.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = marginStart
                topMargin = topMargin
                marginEnd = marginEnd
                this.bottomMargin = bottomMargin
                programsGrid.layoutParams = this
            }
        }
    }

    /**
     * Animates from the current bottom margin (0 for params without margins) to the target over
     * 500 ms, applying each frame through setProgramsGridBottomMargin.
     */
    private fun animateProgramsGrid(gridBottomMargin: Int) {
        StringBuilder().append("animateProgramsGrid() called with: gridBottomMargin = ")
            .append(gridBottomMargin)
        val b = binding ?: return
        val from = b.programsGrid.layoutParams.run {
            (this as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        }
        ValueAnimator.ofInt(from, gridBottomMargin).apply {
            duration = 500L
            addUpdateListener { animator -> setProgramsGridBottomMargin(animator.animatedValue as Int) }
            start()
        }
    }

    /**
     * This fixed order decides which button counts as first enabled in the focus logic. The list
     * is empty while unbound.
     */
    private fun getFocusableButtons(controlButtons: PlayerControlsBinding?): List<View> {
        return if (controlButtons == null) emptyList() else listOf(
            controlButtons.startOver,
            controlButtons.live,
            controlButtons.tvGuide,
            controlButtons.channelAction,
            controlButtons.favorites,
            controlButtons.audio,
            controlButtons.settings
        )
    }
}
