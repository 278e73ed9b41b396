/*
 * Drives a Leanback playback-controls row that shows a channel, its current EPG event, action
 * buttons and a custom seek bar. Playback state such as the current event, channel, archive flag
 * and progress lives in catchupLifeStreamPresenter; this class copies bound rows into it and reads
 * it back to draw. createRowViewHolder inflates the row and starts a 500 ms main-thread ticker
 * that redraws from that shared state, and onBindRowViewHolder pushes a PlayerManageRow in and
 * draws at once. When no event is known, the channel's current event is fetched from the EPG
 * provider. A global focus listener added on attach tracks button focus until freeIntervals
 * removes it together with the ticker.
 */
package com.zenrorio.phoenix.tv.view.player

import android.content.Context
import androidx.leanback.widget.RowPresenter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.utils.TimeTitleSpannableUtils
import com.zenrorio.phoenix.tv.utils.TimeUtils
import com.zenrorio.phoenix.util.GlideApp
import com.zenrorio.phoenix.util.logd
import com.zenrorio.tricoloronline.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Holds a single ViewHolder at a time: each createRowViewHolder replaces viewHolder, so every
 * update method acts on the most recently created row. The four-argument constructor must be used,
 * because createRowViewHolder and the listeners read the lateinit fields it sets.
 */
class PlayerControlsRowPresenter : RowPresenter {

    companion object {
        val TAG = PlayerControlsRowPresenter::class.java.simpleName
    }

    /**
     * Ticker period in milliseconds, so updateEventChannel runs about twice a second while the
     * ticker is subscribed.
     */
    private val TIME_TO_UPDATE_DATA: Long = 500
    private var seekbarOnFocusChange: View.OnFocusChangeListener? = null
    private var seekbarClickListener: View.OnClickListener? = null
    private var nextPrefProgramListener: CustomSeekBar.NextPrefProgramListener? = null

    /**
     * Assigned only in createRowViewHolder; public methods such as blockFocusSearch or
     * setProgressToSeekbar throw if called before a row view holder exists.
     */
    private lateinit var viewHolder: ViewHolder
    private var disposable: Disposable? = null
    /**
     * Set through setIsPaused; setSeekBarTime reads it so a paused, focused seek bar keeps the
     * position the user moved it to.
     */
    private var isPaused: Boolean = false
    /**
     * Stored so freeIntervals can remove the same listener instance that onRowViewAttachedToWindow
     * added.
     */
    private var globalFocusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    private var channelImageviewWidth: Int = 0
    private var playbackScaleAnimationDuration: Int = 0
    /**
     * Read from a dimen resource as a raw float through TypedValue, not as a pixel size.
     */
    private var viewAlphaNotFocused: Float = 0.toFloat()

    private lateinit var onKeyListener: View.OnKeyListener
    private lateinit var onClickListener: PlayerControlsRowPresenter.CustomInClickListener
    private lateinit var onFocusChangeListener: View.OnFocusChangeListener

    /**
     * Cold observable: each subscription starts its own timer, which ticks on RxJava's computation
     * scheduler and is moved to the main thread before any view is touched.
     */
    private val timeUpdateObservable = Observable.interval(TIME_TO_UPDATE_DATA, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

    private lateinit var catchupLifeStreamPresenter: CatchupLifeStreamPresenter_ver2
    private lateinit var options: RequestOptions
    /**
     * Subscription for the one-off current-event lookup in updateEventChannel; it is disposed
     * before a new lookup starts, so only the latest lookup can write to the views.
     */
    var updateViewDiaposable: Disposable? = null

    /**
     * A null headerPresenter gives the row no header, and a disabled select effect keeps Leanback
     * from dimming the row on selection.
     */
    constructor() {
        headerPresenter = null
        selectEffectEnabled = false
    }

    constructor(
            onKeyListener: View.OnKeyListener,
            onClickListener: PlayerControlsRowPresenter.CustomInClickListener,
            onFocusChangeListener: View.OnFocusChangeListener,
            catchupLifeStreamPresenter: CatchupLifeStreamPresenter_ver2
    ) : this() {
        this.catchupLifeStreamPresenter = catchupLifeStreamPresenter
        this.onClickListener = onClickListener
        this.onKeyListener = onKeyListener
        this.onFocusChangeListener = onFocusChangeListener

        // The same banner drawable is shown while loading and on failure; DiskCacheStrategy.ALL
        // caches both the source and the transformed image.
        options = RequestOptions()
                .placeholder(R.drawable.default_banner_320x180)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.default_banner_320x180)
    }

    /**
     * Delegates to the shared presenter; callers truncate the float with toInt before passing it
     * on.
     */
    fun getFullProgress(epgEvent: EpgEvent): Float {
        val values = catchupLifeStreamPresenter.prepareProgress(epgEvent)
        return values.progress
    }

    /**
     * Runs on every createRowViewHolder, so changed resources are picked up for each new row.
     */
    private fun initDimens(context: Context) {
        channelImageviewWidth = context.resources.getDimensionPixelSize(R.dimen.playback_controls_image_width)
        playbackScaleAnimationDuration = context.resources.getInteger(R.integer.playback_scale_animation_duration)
        val value = TypedValue()
        context.resources.getValue(R.dimen.playback_alpha_animation_alpha, value, true)
        viewAlphaNotFocused = value.float
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val context = parent.context
        initDimens(context)

        val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.playback_fragment_playback_controls_row, parent, false)
        // Inflated without a parent and handed to the seek bar as its thumb view.
        val customDraw = LayoutInflater.from(parent.context).inflate(R.layout.layout_seekbar_thumb, null, false)
        // Runs before viewHolder is replaced, since freeIntervals reads viewHolder.details. It
        // stops any ticker and focus listener left from an earlier view holder.
        if (::viewHolder.isInitialized) freeIntervals()
        viewHolder = ViewHolder(itemView)

        viewHolder.seekBar.thumbView = customDraw

        // Changes the inflated layout params in place, before the first layout pass, so the image
        // gets its fixed width.
        viewHolder.imageView.layoutParams.width = channelImageviewWidth
        // Disposing first keeps a single ticker running even when a second view holder is created.
        disposable?.dispose()
        // Each tick redraws from the presenter's state, so a change made through
        // updateCurrentEvent or setIsArchive shows within about 500 ms.
        disposable = timeUpdateObservable.doOnNext {
            updateEventChannel(
                    catchupLifeStreamPresenter.currentEvent, catchupLifeStreamPresenter.channel
            )
        }
                // on error, restart the ticker after one second
                .retryWhen { errors -> errors.flatMap { x -> Observable.timer(1, TimeUnit.SECONDS) } }
                .subscribe({
                }, { e -> App.logger.d(TAG, "error2 " + e.message) })

        // Must run after viewHolder is assigned, since the listeners are attached to its views.
        setListeners()
        return viewHolder
    }

    private fun setListeners() {
        // The listener lambdas read the viewHolder field when they fire, not when they are
        // created, so they always act on the current view holder.
        initListeners()
        viewHolder.view.setOnKeyListener(onKeyListener)
        // The shared presenter doubles as the seek bar's change listener and so receives user
        // scrubbing directly.
        viewHolder.seekBar.setOnSeekBarChangeListener(catchupLifeStreamPresenter)

        // All five buttons share one listener, which has to tell them apart by the clicked view.
        viewHolder.replayButton.setOnClickListener(onClickListener)
        viewHolder.playButton.setOnClickListener(onClickListener)
        viewHolder.moreInfoButton.setOnClickListener(onClickListener)

        viewHolder.ratioButton.setOnClickListener(onClickListener)
        viewHolder.qualityButton.setOnClickListener(onClickListener)
        viewHolder.seekBar.nextPrefProgramListener = nextPrefProgramListener
        viewHolder.seekBar.onFocusChangeListener = seekbarOnFocusChange
        viewHolder.seekBar.setOnClickListener(seekbarClickListener)
    }

    private fun initListeners() {
        // Forwards focus to the outer listener first, then shows the seek bar's time label and
        // enables time progress only while the bar is focused.
        seekbarOnFocusChange = View.OnFocusChangeListener { v, hasFocus ->
            onFocusChangeListener.onFocusChange(v, hasFocus)
            viewHolder.seekBar.isTimeProgressEnabled = hasFocus
            if (hasFocus)
                viewHolder.seekBar.showTime()
            else
                viewHolder.seekBar.hideTime()

        }

        // Sends the current event and its progress through the two-argument onClick; with no
        // current event the click is ignored.
        seekbarClickListener = View.OnClickListener { v ->
            App.logger.d(TAG, "progress is " + catchupLifeStreamPresenter.progress)

            val epgEvent = catchupLifeStreamPresenter.currentEvent
            if (epgEvent != null)
                onClickListener.onClick(
                        v, CustomInClickListener.CustomInClickListenerObject(
                    epgEvent, getFullProgress(epgEvent).toInt()
                )
                )
        }

        // Maps seek-bar navigation to programs: FOCUS_LEFT goes to the previous program and
        // FOCUS_RIGHT to the next; other directions, or a null current event, do nothing.
        nextPrefProgramListener = object : CustomSeekBar.NextPrefProgramListener {
            override fun onNextProgram(dir: Int) {
                App.logger.d(TAG, " next program go in direction : $dir")
                val currentEvent = catchupLifeStreamPresenter.currentEvent

                if (currentEvent != null) {
                    when (dir) {
                        View.FOCUS_DOWN -> {
                        }
                        View.FOCUS_FORWARD -> {
                        }
                        View.FOCUS_LEFT ->
                            catchupLifeStreamPresenter.proceedOnPrefProgramSoonStart(currentEvent)
                        View.FOCUS_RIGHT ->
                            catchupLifeStreamPresenter.proceedOnNextProgramSoonStart(currentEvent)
                        View.FOCUS_UP -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * ViewTreeObserver is shared by the whole window, so this listener sees every focus change
     * there, not only changes inside details; a null new focus is ignored.
     */
    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
        App.logger.d(TAG, "onRowViewAttachedToWindow")
        globalFocusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->

            if (newFocus != null) viewHolder.onGlobalFocusChanged(
                    oldFocus, newFocus
            )

        }
        viewHolder.details.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusChangeListener)

        super.onRowViewAttachedToWindow(vh)
    }

    /**
     * The item must be a PlayerManageRow, otherwise the cast throws. Drawing right away avoids
     * waiting for the next tick, and blocking focus search then moves focus onto the row
     * container.
     */
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
        App.logger.d(TAG, "onBindRowViewHolder : " + (item as PlayerManageRow).epgEvent)
        catchupLifeStreamPresenter.channel = item.channel
        catchupLifeStreamPresenter.currentEvent = item.epgEvent
        catchupLifeStreamPresenter.isArchive = item.isArchive

        val currentEvent = catchupLifeStreamPresenter.currentEvent
        updateEventChannel(
                currentEvent,
                catchupLifeStreamPresenter.channel
        )
        blockFocusSearch(true)
    }

    /**
     * The label is shown for live playback and removed from layout (GONE) for archive playback.
     */
    private fun setTimeType(isLife: Boolean) {
        viewHolder.timeType.visibility = if (isLife) View.VISIBLE else View.GONE
    }

    /**
     * Builds the header as "lcn. name"; for example, lcn 5 and name News give "5. News". It is
     * called by both the ticker and onBindRowViewHolder.
     */
    internal fun updateEventChannel(epgEvent: EpgEvent?, channel: Channel) {
        "updateEventChannel".logd(TAG)

        setChannelName(String.format("%s. %s", channel.lcn, channel.name))
        if (epgEvent != null) {
            setTimeType(!catchupLifeStreamPresenter.isArchive)
        }

        if (epgEvent != null) {
            setEpgEventData(epgEvent)
            setSeekBarTime(epgEvent)

            // A null start time is stored as -1.
            viewHolder.seekBar.currentEventStartTime = epgEvent.getStartTime() ?: -1L
        } else {
            // no event yet: load the channel's current one
            updateViewDiaposable?.dispose()
            // The filter drops the result if currentEvent was set by another path while the lookup
            // ran. On error, the channel banner is shown in place of a poster.
            updateViewDiaposable = App.instance.epgProvider.
                    getCurrentEventObservable(channel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { t -> catchupLifeStreamPresenter.currentEvent == null}
                    .subscribe({ event ->
                        if (event != null) {

                            catchupLifeStreamPresenter.currentEvent = event
                            setEpgEventData(event)
                            setSeekBarTime(event)
                            viewHolder.seekBar.currentEventStartTime = event.getStartTime() ?: -1L
                        }
                    }, {e ->
                        if(e != null){
                        setImage(channel.bannerUrl)}})
        }

        // Forces a redraw of the whole row after its child views change.
        viewHolder.view.invalidate()
    }

    private fun setEpgEventData(epgEvent: EpgEvent) {
        setImage(epgEvent.posterUrl ?: "")
        setProgramName(epgEvent)
        setTime(epgEvent)
        setAgeRating(epgEvent.getAgeRating())
        // Sets the seek-bar max in seconds: for an event from 10:00 to 11:00 the span is 3,600,000
        // ms, which gives a max of 3600. The start time must not be null, and the millisecond span
        // is narrowed to Int before it is divided.
        viewHolder.seekBar.max = (epgEvent.getEndTime() - epgEvent.getStartTime()!!).toInt() / 1000
    }

    private fun setAgeRating(ageRating: Int?) {
        // A null rating shows an empty label.
        viewHolder.ageRating.text = if (ageRating != null) String.format("%d+", ageRating) else ""
    }

    private fun setTime(epgEvent: EpgEvent) {
        // The end-time text is formatted by the shared presenter.
        viewHolder.toTime.text = catchupLifeStreamPresenter.prepareToTimeString(epgEvent)
    }

    private fun setSeekBarTime(epgEvent: EpgEvent?) {
        // Posted to the seek bar's UI-thread queue, so the update runs after the current pass has
        // finished; the event is captured in the closure.
        viewHolder.seekBar.post(Runnable {
            if (epgEvent != null) {
                val values = catchupLifeStreamPresenter.prepareProgress(epgEvent)
                App.logger.d(
                        TAG, " setSeekBarTime progress: " + values.progress +
                        ", max " + viewHolder.seekBar.max
                )

                // Progress is overwritten unless the bar is both focused and paused: when focused
                // and paused the user's position is kept, and when focused and playing it follows
                // playback.
                if (!viewHolder.seekBar.isFocused || !isPaused)
                    viewHolder.seekBar.progress = values.progress.toInt()

                // Secondary progress shows how much has loaded, as computed by prepareProgress.
                viewHolder.seekBar.secondaryProgress = values.loaded.toInt()

                // Both the start and end times must be non-null here, or the non-null assertions
                // throw.
                viewHolder.seekBarFromTime.text = TimeUtils.formatDateMilis(epgEvent.getStartTime()!!)
                viewHolder.seekBarToTime.text = TimeUtils.formatDateMilis(epgEvent.getEndTime()!!)
            }
        })
    }

    private fun setProgramName(epgEvent: EpgEvent) {
        // Joins the event name with its formatted start time through TimeTitleSpannableUtils.
        viewHolder.title.text = TimeTitleSpannableUtils.addYellowSpannableTimeToTitle(
                epgEvent.getName(),
                TimeUtils.formatDateMilis((null), epgEvent.getStartTime()!!)
        )
    }

    /**
     * Uses the application context, so the load is not bound to an activity's lifecycle; the
     * shared options supply the placeholder and the error image.
     */
    private fun setImage(url: String) {
        GlideApp
                .with(App.context)
                .load(url)
                .apply(options)
                .into(viewHolder.imageView)
    }

    private fun setChannelName(name: String) {
        viewHolder.channelName.text = name
    }

    /**
     * Builds a listener with the same direction mapping as the one made in initListeners,
     * re-reading currentEvent inside each branch.
     */
    private fun nextPrefProgramListener(seekBar: CustomSeekBar): CustomSeekBar.NextPrefProgramListener {
        return object : CustomSeekBar.NextPrefProgramListener {
            override fun onNextProgram(dir: Int) {
                App.logger.d(TAG, " next program go in direction : $dir")
                if (catchupLifeStreamPresenter.currentEvent != null) {
                    when (dir) {
                        View.FOCUS_DOWN -> {
                        }
                        View.FOCUS_FORWARD -> {
                        }
                        View.FOCUS_LEFT -> {
                            val currentEvent = catchupLifeStreamPresenter.currentEvent
                            if (currentEvent != null) {
                                catchupLifeStreamPresenter.proceedOnPrefProgramSoonStart(currentEvent)
                            }
                        }
                        View.FOCUS_RIGHT -> {
                            val currentEvent = catchupLifeStreamPresenter.currentEvent
                            if (currentEvent != null) {
                                catchupLifeStreamPresenter.proceedOnNextProgramSoonStart(currentEvent)
                            }
                        }
                        View.FOCUS_UP -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * When blocked, the container refuses focus search and the row view itself takes focus. When
     * unblocked, focus returns to the last focused button in details, or to the replay button if
     * none was focused yet.
     */
    fun blockFocusSearch(blocked: Boolean) {
        (viewHolder.view as PlayerControlRowViewContainer).setFocusSearchBlocked(blocked)
        viewHolder.isFocusSearchEnabled = !blocked

        if (!blocked) {
            if (viewHolder.lastFocused == null)
                viewHolder.replayButton.requestFocus()
            else
                viewHolder.lastFocused?.requestFocus()
        } else {
            viewHolder.view.requestFocus()
        }
    }

    /**
     * Stops the refresh ticker and detaches the global focus listener; the view holder must
     * already exist.
     */
    fun freeIntervals() {
        disposable?.dispose()
        viewHolder.details.viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusChangeListener)
        App.logger.d(TAG, "freeIntervals : $disposable")
    }

    /**
     * The argument is a drawable resource id; the drawable is stored on the seek bar, and its time
     * label is shown.
     */
    fun updateSeekBarThumbDrawable(seek_bar_focused_thumb_play: Int) {
        viewHolder.seekBar.lastClearedDrawable = ResourceHelper.getDrawable(seek_bar_focused_thumb_play)
        viewHolder.seekBar.showTime()
    }

    fun updatePositionDuration(position: Int, duration: Int) {
        App.logger.d(TAG, "updatePositionDuration $position")
        catchupLifeStreamPresenter.updatePositionDuration(position, duration)

    }

    /**
     * Changes only the shared state; the views follow on the next tick.
     */
    fun updateCurrentEvent(mdsProgramm: EpgEvent?) {
        catchupLifeStreamPresenter.currentEvent = mdsProgramm
    }

    fun setIsArchive(isArchive: Boolean) {
        App.logger.d(TAG, "setIsArchive : $isArchive")
        catchupLifeStreamPresenter.isArchive = isArchive
    }

    /**
     * Clears the presenter's pending next-program data through cleanupNext.
     */
    fun cleanUpLifeArchiveEventData() {
        catchupLifeStreamPresenter.cleanupNext()
    }

    /**
     * Calls the same cleanupNext as cleanUpLifeArchiveEventData.
     */
    fun cleanUpLifeArchiveEventDataBeforePrefStart() {
        catchupLifeStreamPresenter.cleanupNext()
    }

    /**
     * Max is set before progress because a ProgressBar clamps progress to its current max. The
     * presenter is then told of the change with fromUser true.
     */
    fun setProgressToSeekbar(progress: Int, max: Int) {
        viewHolder.seekBar.max = max
        viewHolder.seekBar.progress = progress
        App.logger.d(TAG, "setProgressToSeekbar : $progress, max ${viewHolder.seekBar.max}")
        catchupLifeStreamPresenter.updateProgramProgress(progress)
        catchupLifeStreamPresenter.onProgressChanged(viewHolder.seekBar, progress, true)
    }

    fun setIsPaused(isPaused: Boolean) {
        this.isPaused = isPaused
    }

    fun eodReached() {
        App.logger.d(TAG, "eod reached")
        catchupLifeStreamPresenter.eodReached()
    }

    /**
     * Returns null when there is no current event; otherwise it pairs the event with its truncated
     * full progress.
     */
    fun getProgramProgFullProgress(): CustomInClickListener.CustomInClickListenerObject? {
        if (catchupLifeStreamPresenter.currentEvent != null) {
            val epgEvent = catchupLifeStreamPresenter.currentEvent
            return CustomInClickListener.CustomInClickListenerObject(
                    epgEvent, getFullProgress(epgEvent!!).toInt()
            )
        } else
            return null
    }

    /**
     * Inner class, so focus handling can log with the outer TAG. Each view is looked up by id
     * once, when the holder is built.
     */
    private inner class ViewHolder(view: View) : RowPresenter.ViewHolder(view) {

        /**
         * Toggled only by blockFocusSearch; it gates focus restoration in onGlobalFocusChanged.
         */
        internal var isFocusSearchEnabled = false
        internal var lastFocused: View? = null

        internal var imageView: ImageView = view.findViewById(R.id.image)
        internal var channelName: TextView = view.findViewById(R.id.name)
        internal var title: TextView = view.findViewById(R.id.tv_program_title)
        internal var ageRating: TextView = view.findViewById(R.id.age_rating)
        internal var toTime: TextView = view.findViewById(R.id.tv_to_time)
        internal var replayButton: Button = view.findViewById(R.id.replay)
        internal var playButton: Button = view.findViewById(R.id.play)
        internal var ratioButton: Button = view.findViewById(R.id.ratio)
        internal var qualityButton: Button = view.findViewById(R.id.quality)
        internal var moreInfoButton: Button = view.findViewById(R.id.more_info)
        internal var details: ViewGroup = view.findViewById(R.id.details)
        internal var timeType: TextView = view.findViewById(R.id.time_type)

        internal var seekBarContainer: ViewGroup = view.findViewById(R.id.seek_bar_container)
        internal var seekBar: CustomSeekBar = view.findViewById(R.id.seek_bar)
        internal var seekBarFromTime: TextView = view.findViewById(R.id.seekbar_tv_from_time)
        internal var seekBarToTime: TextView = view.findViewById(R.id.seekbar_tv_to_time)

        /**
         * When focus lands on the row view itself while focus search is enabled, focus is sent
         * back to the last focused button. After that, only the focused child of details shows its
         * caption.
         */
        fun onGlobalFocusChanged(oldFocus: View?, newFocus: View) {

            if (newFocus.id == view.id && isFocusSearchEnabled && oldFocus != null) {
                tryRestoreFocus(oldFocus)
            }

            // only the focused button shows its caption
            if (details.indexOfChild(newFocus) != -1) {
                clearButtonTexts()
                // This is the only assignment of lastFocused, so focus restoration targets the
                // last focused button in details.
                lastFocused = newFocus
                if (newFocus.id == replayButton.id)
                    replayButton.setText(R.string.tv_action_watch_again)
                else if (newFocus.id == playButton.id)
                    playButton.setText(R.string.tv_action_watch_live)
                else if (newFocus.id == moreInfoButton.id)
                    moreInfoButton.setText(R.string.recomm_more)
                else if (newFocus.id == ratioButton.id)
                    ratioButton.setText(R.string.onairtv_ratio_dialog_title)
                else if (newFocus.id == qualityButton.id)
                    qualityButton.setText(R.string.onairtv_btn_quality)
            }
        }

        /**
         * indexOfChild checks only direct children, so focus coming from a view outside details is
         * sent back to lastFocused; focus moving between buttons is left alone.
         */
        private fun tryRestoreFocus(oldFocus: View) {
            App.logger.d(TAG, "onGlobalFocusChanged  old: ${details.indexOfChild(oldFocus)}")
            if (details.indexOfChild(oldFocus) == -1 && lastFocused != null) {
                lastFocused!!.requestFocus()
            }
        }

        /**
         * Empties every caption so that only the newly focused button shows its label.
         */
        private fun clearButtonTexts() {
            replayButton.text = ""
            playButton.text = ""
            moreInfoButton.text = ""
            ratioButton.text = ""
            qualityButton.text = ""
        }
    }

    /**
     * Extends View.OnClickListener, so one object handles button clicks through onClick(View) and
     * seek-bar clicks through the two-argument onClick.
     */
    interface CustomInClickListener : View.OnClickListener {

        /**
         * The progress comes from getFullProgress, truncated to Int.
         */
        class CustomInClickListenerObject(
                val epgEvent: EpgEvent?,
                val progress: Int)

        fun onClick(view: View, obj: CustomInClickListenerObject?)
    }
}
