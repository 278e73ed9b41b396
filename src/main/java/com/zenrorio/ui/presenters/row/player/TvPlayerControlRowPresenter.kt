/*
 * Presents the TV player control row in a Leanback row list. It inflates RowPlayerControlBinding
 * into a ViewHolder and fills it with channel and EPG event data on bind. Seekbar state changes
 * and button clicks become PlayerAction calls on the shared PlayerActionsListener, while player
 * callbacks for play, pause and progress come back in and update the seekbar and time labels. The
 * presenter keeps one viewHolder reference, set in createRowViewHolder, and every update method
 * does nothing until that has run. Blackout rules from TvPlayerButtonsStateValidator decide which
 * buttons and which seekbar configuration are allowed, and the ViewHolder remembers the last
 * focused button so focus can return to it.
 */
package com.zenrorio.ui.presenters.row.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.RowPresenter

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.blackout.tv.model.BlackoutTvControlsState
import com.zenrorio.databinding.RowPlayerControlBinding
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.pages.tv.listener.BlockedSoScrollListener
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.feature.player.pages.vod.custom.EventedConstatintLayout
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.SeekState
import com.zenrorio.tools.helpers.mapping.TimeTitleH2SpannableUtils
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tools.utils.loadImage
import com.zenrorio.tools.utils.setExist
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger

import java.util.concurrent.TimeUnit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TvPlayerControlRowPresenter(
    private val actionListener: PlayerActionsListener,
    private val buttonsStateValidator: TvPlayerButtonsStateValidator,
    private val blockedSoScrollListener: BlockedSoScrollListener,
    private val settingsRepository: SettingsRepository,
) : RowPresenter(), OnPlayPauseListener, OnProgressChangedListener, KoinComponent {

    /**
     * ACTIVE sends focus into the details container and INACTIVE sends it to the row view. BLOCKED
     * moves nothing and stops the details container from restoring its last focused button.
     */
    enum class TvControlAvailableState {
        ACTIVE, INACTIVE, BLOCKED
    }

    /**
     * Assigned in createRowViewHolder, so it holds only the most recently created holder;
     * onBindRowViewHolder and all public update methods work on this field, not on the holder
     * passed in.
     */
    var viewHolder: ViewHolder? = null
    /**
     * Set by onPlayingStart and cleared by onPauseStart; a seekbar click reads it to choose
     * between Pause and Resume.
     */
    private var isPlayingStarted = false
    var availableState: TvControlAvailableState = TvControlAvailableState.INACTIVE
        set(value) {
            field = value
            // Forwards the state to the holder, whose own setter performs the focus move; before a
            // holder exists only the field changes.
            viewHolder?.isActiveState = value
        }
    /**
     * The same banner serves as placeholder and error image, so an empty or failing poster URL
     * still shows a banner.
     */
    private val options = RequestOptions()
        .placeholder(R.drawable.default_banner_320x180)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.default_banner_320x180)

    private val logger: Logger by inject()

    /**
     * Wires the seekbar to the action listener; it runs from onRowViewAttachedToWindow, so the
     * listeners are set again on each attach.
     */
    private fun ViewHolder.initSeekBar() {

        seekBar.setOnClickListener {
            if (isPlayingStarted) {
                actionListener.onAction(PlayerAction.Pause)
            } else {
                // Resumes from the current seekbar progress, which onProgressChanged keeps in
                // seconds from the event start.
                actionListener.onAction(PlayerAction.Resume(seekBar.progress.toLong()))
            }
        }

        seekBar.seekBarStateListener = object : CustomSeekBar.SeekBarStateListener {
            override fun stateChanged(seekBarState: SeekState) {
                logger.d(TAG, "stateChanged: [$seekBarState]")

                when (seekBarState) {
                    SeekState.REWIND -> {
                        actionListener.onAction(PlayerAction.SeekbarRewind())
                    }
                    SeekState.IDLE -> {
                        // Reads progress through the presenter's viewHolder field, so nothing is
                        // sent while no holder exists.
                        viewHolder?.let {
                            actionListener.onAction(PlayerAction.SeekbarIdle(it.seekBar.progress.toLong()))
                        }
                    }
                    SeekState.SCROLLED_TO_END -> {
                        actionListener.onAction(PlayerAction.SeekbarRewind.End)
                    }
                    SeekState.SCROLLED_TO_START -> {
                        actionListener.onAction(PlayerAction.SeekbarRewind.Start)
                    }
                    SeekState.SCROLLED_TO_LOADED -> {
                        actionListener.onAction(PlayerAction.SeekbarIdleLoaded)
                    }
                    SeekState.FINISHED -> {
                        actionListener.onAction(PlayerAction.Finished)
                    }
                    else -> { }
                }
            }
        }
    }

    private fun setChannelData(vh: ViewHolder, channel: Channel) {
        // For example, lcn 5 and name News give "5 | News".
        vh.binding.name.text = String.format("%s | %s", channel.lcn, channel.name)
    }

    private fun setEpgEventData(vh: ViewHolder, epgEvent: EpgEvent?, data: TvPlayerManageRow) {
        // Without an event, or when the spannable helper returns null, the title falls back to the
        // plain channel name; an event with no name uses the channel name inside the time-prefixed
        // title.
        vh.title.text = epgEvent?.let { program ->
            TimeTitleH2SpannableUtils.addDefaultSpannableTimeToTitle(
                program.name ?: data.channel.name,
                ProgramToFormatedStartTimeStringImpl(program),
                R.color.spannable_time_colors,
                R.color.lighten100
            ) ?: data.channel.name
        } ?: data.channel.name
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift between
        // archive and live rows.
        vh.timeType.visibility = if (data.isArchive) View.INVISIBLE else View.VISIBLE
        // A null rating leaves the text null; a rating of 16 shows "16+".
        vh.binding.details.ageRating.text = epgEvent?.ageRating?.let { "$it+" }

        // The event poster wins over the channel poster; with neither, an empty URL is passed and
        // the error banner from options is expected.
        val posterUrl = epgEvent?.posterUrl ?: data.channel.posterUrl ?: ""
        setImage(posterUrl, vh.imageView)

        // The seekbar block is shown only when there is an EPG event to measure progress against.
        vh.binding.seekBarContainer.root.visibility = if (epgEvent != null) View.VISIBLE else View.GONE
        // Runs after the visibility change, so blackout rules decide the final button and seekbar
        // state.
        updateButtonStateForBlackout(epgEvent, data.channel)
    }

    private fun setImage(url: String, imageView: AppCompatImageView) {
        imageView.loadImage(url, options)
    }

    /**
     * Treats the receiver as seconds, so 100 becomes 100000.
     */
    private fun Long.toMillis(): Long {
        return TimeUnit.SECONDS.toMillis(this)
    }

    /**
     * With an event, the validator also gets its start-time type and the event; without one, only
     * channel rules apply.
     */
    private fun updateButtonStateForBlackout(blackout: EpgEvent?, channel: Channel) {
        val actions: BlackoutTvControlsState = blackout?.let { event ->
            buttonsStateValidator(event.programTimeStartType, event, channel)
        } ?: buttonsStateValidator(channel)

        viewHolder?.replayBtn?.isEnabled = actions.isReplayEnabled
        viewHolder?.watchBtn?.isEnabled = actions.isLiveEnabled
        viewHolder?.ratioBtn?.isEnabled = actions.isRatioButtonEnabled
        viewHolder?.qualityBtn?.isEnabled = actions.isQualityButtonEnabled
        updateSeekBarBehaviourForBO(actions)
        // When replay is off, the remembered focus target moves to watch if live is allowed, else
        // to more info, so re-entering the details never lands on the disabled replay button.
        if (!actions.isReplayEnabled) viewHolder?.updateLastFocused(
            actions.isLiveEnabled.then(
                viewHolder?.watchBtn,
                viewHolder?.moreInfoBtn
            )
        )
    }

    private fun updateSeekBarBehaviourForBO(actions: BlackoutTvControlsState) {
        // Priority chain: a disabled seekbar gives DISABLED, else disabled replay gives
        // SCROLL_DISABLED, else ENABLED.
        val behaviour = (!actions.isSeekbarEnabled).then(
            CustomSeekBar.SeekBarConfiguration.DISABLED
        ) ?: (!actions.isReplayEnabled).then(
            CustomSeekBar.SeekBarConfiguration.SCROLL_DISABLED
        ) ?: CustomSeekBar.SeekBarConfiguration.ENABLED
        updateSeekBarConfiguration(behaviour)
    }

    fun audioTracksButtonSetState(isEnabled: Boolean, requestFocus: Boolean) {
        viewHolder?.audioTracksButtonSetState(isEnabled, requestFocus)
    }

    /**
     * Stores the new holder in viewHolder; the pro flag is read from settings once, at creation.
     */
    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val binding = RowPlayerControlBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(
            binding,
            actionListener,
            isProDgEnabled = settingsRepository.isProDgEnabled,
            logger = logger
        ).also {
            viewHolder = it
        }
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        // The cast throws for any item that is not a TvPlayerManageRow.
        val data = item as TvPlayerManageRow
        viewHolder?.let { holder ->
            setChannelData(holder, data.channel)
            setEpgEventData(holder, data.epgEvent, data)
        }
    }

    /**
     * Both callbacks update the flag first, so the next seekbar click picks the right action.
     */
    override fun onPauseStart() {
        isPlayingStarted = false
        viewHolder?.seekBar?.onPause()
    }

    override fun onPlayFinished() {}

    override fun onPlayingStart() {
        isPlayingStarted = true
        viewHolder?.seekBar?.onPlay()
    }

    /**
     * position is handled as seconds and startTime and duration as milliseconds.
     */
    override fun onProgressChanged(
        position: Long,
        duration: Long,
        loaded: Long,
        fromUser: Boolean,
        startTime: Long,
    ) {
        viewHolder?.let {
            // Example: startTime 3600000 ms is 3600 s; position 3700 gives progress 100 s, and
            // duration 1800000 ms gives max 1800.
            val progress = position - TimeUnit.MILLISECONDS.toSeconds(startTime)
            it.binding.details.tvToTime.text = TimeUtils.formatDateMillisPastLeftUTC(
                duration, progress.toMillis(), false
            )
            it.seekBar.currentEventStartTime = startTime
            it.seekBar.max = TimeUnit.MILLISECONDS.toSeconds(duration).toInt()

            // The end label is start plus duration, both in milliseconds.
            it.toTime.text = TimeUtils.formatDateMilis(startTime + duration)
            it.fromTime.text = TimeUtils.formatDateMilis(startTime)

            // Loaded amount, in seconds, is drawn as secondary progress.
            it.seekBar.secondaryProgress = TimeUnit.MILLISECONDS.toSeconds(loaded).toInt()
            // Progress is written 100 ms later, after max and secondaryProgress above; the posted
            // block uses the value computed in this call.
            it.seekBar.postDelayed({
                it.seekBar.progress = progress.toInt()
            }, 100)
        }
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(vh)
        // Seekbar listeners are attached only once the row view is in the window.
        viewHolder?.initSeekBar()
    }

    fun showHideSubtitlesBtn(show: Boolean) {
        // Focus is moved to the quality button before hiding, so focus does not stay on a hidden
        // view.
        if (!show && viewHolder?.subtitlesBtn?.hasFocus() == true) {
            viewHolder?.qualityBtn?.requestFocus()
        }

        viewHolder?.subtitlesBtn?.setExist(show)
        viewHolder?.subtitlesBtn?.isEnabled = show
    }

    fun showUnpaidButtonWithText(unpaidText: String?) {
        viewHolder?.showUnpaidButtonWithText(unpaidText)
    }

    fun subtitlesButtonSetState(isEnabled: Boolean, requestFocus: Boolean) {
        viewHolder?.subtitlesButtonSetState(isEnabled, requestFocus)
    }

    /**
     * Relies on the declaration order of SeekBarConfiguration: values declared up to
     * SCROLL_DISABLED keep the seekbar enabled, and only values declared before it activate it, so
     * SCROLL_DISABLED gives enabled but not activated.
     */
    fun updateSeekBarConfiguration(configuration: CustomSeekBar.SeekBarConfiguration) {
        logger.d(TAG, "updateSeekBarConfiguration $configuration")
        val isEnabled = configuration <= CustomSeekBar.SeekBarConfiguration.SCROLL_DISABLED
        val isActivate = configuration < CustomSeekBar.SeekBarConfiguration.SCROLL_DISABLED
        viewHolder?.let {
            it.seekBar.isEnabled = isEnabled
            it.seekBarContainer.isEnabled = isEnabled
            it.seekBar.isActivated = isActivate
            it.seekBar.showThumbTime = isActivate
            // When not activated the container takes focus before its children, so the seekbar
            // itself cannot be focused.
            it.seekBarContainer.descendantFocusability =
                isActivate.then(ViewGroup.FOCUS_AFTER_DESCENDANTS, ViewGroup.FOCUS_BEFORE_DESCENDANTS)
            // Focus left on a seekbar that just lost activation is handed to its container.
            if (!isActivate && it.seekBar.hasFocus()) it.seekBarContainer.requestFocus()
        }
        // Only a non-activated seekbar gets a listener; left or right focus searches then report a
        // blocked scroll. When activated, the listener is set to null.
        viewHolder?.seekBarContainer?.onFocusSearchListener = (!isActivate).then(object : OnFocusSearchListener {
            override fun focusSearch(direction: Int) {
                val isBlockedKeyCode = listOf(View.FOCUS_RIGHT, View.FOCUS_LEFT).contains(direction)
                if (isBlockedKeyCode) blockedSoScrollListener.onBlockedSoScroll()
            }
        })
    }

    fun updateToggleFavoriteButton(isFavorite: Boolean?) {
        viewHolder?.updateFavoriteBtnState(isFavorite)
    }

    /**
     * Exposes the row's views as properties defaulted from the binding and owns focus memory,
     * button labels and the unpaid state.
     */
    data class ViewHolder(
        val binding: RowPlayerControlBinding,
        val actionListener: PlayerActionsListener,
        val title: TextView = binding.details.title,
        val seekBarContainer: EventedConstatintLayout = binding.seekBarContainer.seekBarRoot,
        val seekBar: CustomSeekBar = binding.seekBarContainer.seekBar,
        val detailsContainer: ViewGroup = binding.detailsContainer,
        val details: ViewGroup = binding.details.root,
        val timeType: AppCompatTextView = binding.details.timeType,
        val replayBtn: AppCompatButton = binding.details.replay,
        val watchBtn: AppCompatButton = binding.details.play,
        val favoriteBtn: AppCompatCheckBox = binding.details.toggleFavorite,
        val moreInfoBtn: AppCompatButton = binding.details.moreInfo,
        val ratioBtn: AppCompatButton = binding.details.ratio,
        val qualityBtn: AppCompatButton = binding.details.quality,
        val subtitlesBtn: AppCompatButton = binding.details.subtitles,
        val audioTracksBtn: AppCompatButton = binding.details.audioTracks,
        val imageView: AppCompatImageView = binding.image,
        val fromTime: TextView = binding.seekBarContainer.seekbarTvFromTime,
        val toTime: TextView = binding.seekBarContainer.seekbarTvToTime,
        val isProDgEnabled: Boolean = true,
        val logger: Logger,
    ) : RowPresenter.ViewHolder(binding.root) {

        /**
         * The button that gets focus when the details container is entered; it starts as replay.
         */
        private var lastFocused: View? = replayBtn
        /**
         * The setter moves focus right away, so assigning it is not side-effect free.
         */
        var isActiveState: TvControlAvailableState = TvControlAvailableState.INACTIVE
            set(value) {
                field = value
                when (value) {
                    TvControlAvailableState.ACTIVE -> detailsContainer.requestFocus()
                    TvControlAvailableState.INACTIVE -> view.requestFocus()
                    else -> { }
                }
            }
        /**
         * Kept so the buy button can show it later when it gains focus.
         */
        private var unpaidText: String? = null

        init {
            setButtonsFocusChangeListeners()
            binding.root.onVisibilityChangedListener = object : OnVisibilityChangedListener {
                override fun onVisibilityChanged(visibility: Int) {
                    // GONE is excluded, so the row view asks for focus only when it stays laid
                    // out.
                    if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                        view.requestFocus()
                    }
                }
            }
            view.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && isActiveState == TvControlAvailableState.ACTIVE) {
                    detailsContainer.requestFocus()
                }
            }
            detailsContainer.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && isActiveState != TvControlAvailableState.BLOCKED) {
                    // A remembered button that is no longer visible is dropped so focus is not
                    // sent to a hidden view.
                    if (lastFocused?.visibility != View.VISIBLE) {
                        lastFocused = null
                    }
                    // Falls back to replay and remembers it when nothing usable is stored.
                    lastFocused?.requestFocus() ?: replayBtn.also { lastFocused = it }.requestFocus()
                }
            }
            initBtnsClicks()
        }

        private fun clearButtonTexts() {
            binding.details.buyAction.text = ""
            replayBtn.text = ""
            watchBtn.text = ""
            moreInfoBtn.text = ""
            ratioBtn.text = ""
            qualityBtn.text = ""
            favoriteBtn.text = ""
            subtitlesBtn.text = ""
            audioTracksBtn.text = ""
        }

        private fun initBtnsClicks() {
            // One shared listener dispatches by view id; ids not listed do nothing.
            val listener = View.OnClickListener {
                when (it.id) {
                    R.id.quality -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.QUALITY))
                    R.id.ratio -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.RATIO))
                    R.id.more_info -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.MORE))
                    R.id.play -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.WATCH))
                    R.id.replay -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.REPLAY))
                    R.id.toggle_favorite -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.FAVORITE))
                    R.id.subtitles -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.SUBTITLES))
                    R.id.audioTracks -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.AUDIOTRACKS))
                    R.id.buyAction -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.BUY))
                }
            }
            binding.details.buyAction.setOnClickListener(listener)
            watchBtn.setOnClickListener(listener)
            replayBtn.setOnClickListener(listener)
            ratioBtn.setOnClickListener(listener)
            qualityBtn.setOnClickListener(listener)
            moreInfoBtn.setOnClickListener(listener)
            favoriteBtn.setOnClickListener(listener)
            subtitlesBtn.setOnClickListener(listener)
            audioTracksBtn.setOnClickListener(listener)
        }

        private fun onButtonFocusChangedListener(view: View, hasFocus: Boolean) {

            // A focused button becomes lastFocused and is the only button with a label; all others
            // are cleared first, and its drawable padding grows.
            if (hasFocus) {
                logger.d(TAG, "onButtonFocusChangedListener last focused : $lastFocused & $view")
                lastFocused = view

                clearButtonTexts()
                when (view.id) {
                    binding.details.buyAction.id -> binding.details.buyAction.text = unpaidText
                    replayBtn.id -> replayBtn.setText(R.string.tv_action_watch_again)
                    watchBtn.id -> watchBtn.setText(R.string.tv_action_watch_live)
                    moreInfoBtn.id -> moreInfoBtn.setText(R.string.tv_action_more)
                    ratioBtn.id -> ratioBtn.setText(R.string.onairtv_ratio_dialog_title)
                    // The favorite label depends on its checked state.
                    favoriteBtn.id -> toggleFavoriteButtonText()
                    qualityBtn.id -> qualityBtn.setText(R.string.onairtv_btn_quality)
                    subtitlesBtn.id -> subtitlesBtn.setText(R.string.subtitle_button)
                    audioTracksBtn.id -> audioTracksBtn.setText(R.string.audiotrack_button)
                }
                (view as Button).compoundDrawablePadding = FOCUSED_BUTTON_PADDING
            } else {
                // A disabled subtitles or audio tracks button keeps its label and padding when it
                // loses focus; every other button is cleared.
                if ((view.id != subtitlesBtn.id || subtitlesBtn.isEnabled) &&
                    (view.id != audioTracksBtn.id || audioTracksBtn.isEnabled)
                ) {
                    clearButtonTexts()

                    (view as Button).compoundDrawablePadding = UNFOCUSED_BUTTON_PADDING
                }
            }
        }

        private fun setButtonsFocusChangeListeners() {
            details.run {
                // Goes over the direct children of details and gives every Button, including the
                // favorite checkbox, the shared focus handler.
                for (i in 0..childCount) {
                    getChildAt(i).apply {
                        if (this is Button) {
                            setOnFocusChangeListener(::onButtonFocusChangedListener)
                        }
                    }
                }
            }
        }

        private fun toggleFavoriteButtonText() {
            // Checked shows the remove text, unchecked shows the add text.
            val resId = favoriteBtn.isChecked.then(
                R.string.favorite_channel_del,
                R.string.add_channel_favorites
            )
            favoriteBtn.setText(resId)
        }

        fun audioTracksButtonSetState(isEnabled: Boolean, requestFocus: Boolean) {
            audioTracksBtn.isEnabled = isEnabled
            if (requestFocus) audioTracksBtn.requestFocus()
        }

        /**
         * Any non-empty text disables all regular buttons, shows the buy button and makes it the
         * focus target; null or empty text hides it and enables them again.
         */
        fun showUnpaidButtonWithText(unpaidText: String?) {
            logger.d(TAG, "setUnpaidStatus: $unpaidText")
            this.unpaidText = unpaidText
            val hasText = !unpaidText.isNullOrEmpty()

            binding.details.run {
                replay.isEnabled = !hasText
                play.isEnabled = !hasText
                moreInfo.isEnabled = !hasText
                ratio.isEnabled = !hasText
                quality.isEnabled = !hasText
                toggleFavorite.isEnabled = !hasText
                subtitles.isEnabled = !hasText
                audioTracks.isEnabled = !hasText
                buyAction.run {
                    visibility = hasText.then(View.VISIBLE, View.GONE)
                    if (hasText) {
                        // The label is set now only for an ACTIVE row; otherwise it appears when
                        // the buy button gains focus, using the stored text.
                        if (isActiveState == TvControlAvailableState.ACTIVE) text = unpaidText
                        updateLastFocused(this)
                    }
                }
            }
        }

        fun subtitlesButtonSetState(isEnabled: Boolean, requestFocus: Boolean) {
            subtitlesBtn.isEnabled = isEnabled
            if (requestFocus) subtitlesBtn.requestFocus()
        }

        /**
         * All changes are posted to the favorite button's queue. A null value unchecks and
         * disables it, and without the pro flag the button is removed from layout.
         */
        fun updateFavoriteBtnState(isFavorite: Boolean?) {
            if (isProDgEnabled) {
                if (isFavorite != null) {
                    favoriteBtn.post {
                        favoriteBtn.isEnabled = true
                        favoriteBtn.isChecked = isFavorite
                        // A focused button gets its label refreshed to match the new checked
                        // state.
                        if (favoriteBtn.isFocused) toggleFavoriteButtonText()
                    }
                } else {
                    favoriteBtn.post {
                        favoriteBtn.isChecked = false
                        favoriteBtn.isEnabled = false
                    }
                }
            } else {
                favoriteBtn.post {
                    favoriteBtn.visibility = View.GONE
                }
            }
        }

        fun updateLastFocused(button: AppCompatButton?) {
            // A null button leaves the current target unchanged.
            button?.let { lastFocused = it }
        }
    }

    companion object {
        const val TAG = "TvPlayerControlRowPresenter"
        /**
         * compoundDrawablePadding takes pixels, so these are raw pixel values for focused and
         * unfocused buttons.
         */
        const val FOCUSED_BUTTON_PADDING = 15
        const val UNFOCUSED_BUTTON_PADDING = 0
    }
}
