/*
 * Turns a mixed list of program events and Calendar date entries into TV guide rows: program rows
 * and date header rows, chosen by the runtime type of each entry. Program holders get their focus,
 * click and action-button listeners once, in onCreateViewHolder. onBindViewHolder then fills text,
 * progress, poster and button modes against the current clock. Every click looks up the row's
 * EpgEvent by binding position, asks the blackout validator which controls are allowed, and passes
 * a TvGuidClickAction to the click listener. The isNotActive flag, switched through
 * updateCurrentMode, changes how rows render and rebinds them all, while setPrograms swaps the
 * whole list.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.BlackoutTvControlsState
import com.zenrorio.blackout.tv.model.CommonManageAction
import com.zenrorio.feature.firebase.FirebaseHelper.EventPrograAction
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.tvguide.model.TvGuidClickAction
import com.zenrorio.feature.tvguide.notification.common.NotificationHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.ui.decorators.item.ProgramItemViewDecorator
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridClickListener
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridFocusChangeListener
import com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper.getColor
import com.zenrorio.tools.helpers.ResourceHelper.getString
import com.zenrorio.ui.custom.ActionState as ButtonAction
import com.zenrorio.tools.helpers.mapping.TimeUtils.formatDateMilis
import com.zenrorio.tools.helpers.mapping.TimeUtils.formatDateMillisPastLeftUTC
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.custom.ActionTvButton
import com.zenrorio.util.Logger
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * epgEvents holds EpgEvent entries for program rows and Calendar entries for date rows;
 * onBindViewHolder casts every non-EpgEvent entry to Calendar, so no other element type can be
 * bound. lifecycleOwner supplies the scope for notification lookups.
 */
class ProgramAdapter(
    private val buttonsStateValidator: TvPlayerButtonsStateValidator,
    private var epgEvents: List<Any>,
    private val onTvGridFocusChangeListener: OnTvGridFocusChangeListener,
    private val onTvGridClickListener: OnTvGridClickListener,
    private val channelsProvider: ChannelsProvider,
    private val lifecycleOwner: LifecycleOwner,
    private val logger: Logger
) : RecyclerView.Adapter<ProgramItemViewDecorator.ViewHolder>() {

    /**
     * Read only on container clicks: when true and ActivityMain.OPEN_CONTENT_CARD_WHEN_SIGNAL_LOST
     * is set, any program click opens the content card, whatever the program's time type.
     */
    var channelNotActive = false

    /**
     * One decorator instance serves every holder; it builds the holders and applies the focus
     * listener and active mode to them.
     */
    private val programItemViewDecorator = ProgramItemViewDecorator()

    companion object {
        val TAG = "ProgramAdapter"
    }

    /**
     * The ordinals are the view type ints that getItemViewType returns and onCreateViewHolder
     * compares against.
     */
    enum class ItemType {
        Item,
        Date;
    }

    /**
     * Set while attached to a RecyclerView and cleared on detach.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Starts true, so rows render in not-active mode until updateCurrentMode(false): start time
     * inside the content, no poster load, and progress bar visibility left alone.
     */
    private var isNotActive = true

    /**
     * Shared by every poster load: resource disk caching, high priority, and the horizontal stub
     * both as placeholder and on error.
     */
    private val options: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .error(R.drawable.stub_horizontal)
        .priority(Priority.HIGH)
        .placeholder(R.drawable.stub_horizontal)

    /**
     * Any entry that is not an EpgEvent counts as a date row; a Calendar at index 3, for example,
     * yields Date.ordinal.
     */
    override fun getItemViewType(position: Int): Int {
        val item = epgEvents[position]
        return if (item is EpgEvent) ItemType.Item.ordinal else ItemType.Date.ordinal
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProgramItemViewDecorator.ViewHolder {

        val holder: ProgramItemViewDecorator.ViewHolder

        if (viewType == ItemType.Item.ordinal) {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fragment_tv_program, parent, false)

            holder = programItemViewDecorator.getViewHolder(view) as ProgramItemViewDecorator.ViewHolder
            // From the action button container, D-pad left moves focus back to the row container.
            holder.btnContainer.nextFocusLeftId = holder.itemContainer.id

            // Each focus change reports the holder's current event, or null when its position is
            // gone, under TvGridClass.PROGRAMS.
            programItemViewDecorator.setOnFocusChangeListener(holder)
            { _, _ -> onTvGridFocusChangeListener.onFocusChange(TvGridClass.PROGRAMS, getProgramForViewHolder(holder)) }

            // Listeners are set once per holder, not per bind; they resolve the event at click
            // time, so a recycled holder always reports the event it shows now.
            setViewHolderClickListener(holder)
            holder.isDate = false
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fragment_tv_date, parent, false)
            // Date rows get neither click nor focus listeners.
            holder = programItemViewDecorator.getViewHolder(view) as ProgramItemViewDecorator.ViewHolder
            holder.isDate = true

        }
        return holder
    }

    /**
     * One listener serves four views and dispatches by view id; the two action buttons are handled
     * only as ActionTvButton, because their handlers read actionState.
     */
    private fun setViewHolderClickListener(viewHolder: ProgramItemViewDecorator.ViewHolder) {
        val clickListener: View.OnClickListener = View.OnClickListener { view ->
            when (view.id) {
                viewHolder.buttonMoreInfo.id -> {
                    onButtonMoreInfoClicked(viewHolder)
                }
                viewHolder.buttonSecondAction.id -> {
                    if (view is ActionTvButton) {
                        onSecondButtonActionClicked(view, viewHolder)
                    }
                }
                viewHolder.buttonThirdAction.id -> {
                    if (view is ActionTvButton) {
                        onThirdButtonActionClicked(view, viewHolder)
                    }
                }
                viewHolder.itemContainer.id -> {
                    onContainerClicked(viewHolder)
                }
            }
        }
        viewHolder.buttonMoreInfo.setOnClickListener(clickListener)
        viewHolder.buttonSecondAction.setOnClickListener(clickListener)
        viewHolder.buttonThirdAction.setOnClickListener(clickListener)
        viewHolder.itemContainer.setOnClickListener(clickListener)
    }

    private fun onContainerClicked(viewHolder: ProgramItemViewDecorator.ViewHolder) {
        // Rows with no resolvable event, such as a stale position or a date entry, ignore the
        // click.
        getProgramForViewHolder(viewHolder)?.let { epgEvent ->
            val actions = checkBo(epgEvent).playerManageAction
            // Signal-lost override first; otherwise the time type picks the action. For example, a
            // PAST program with replay disabled gets ContentCardButton.
            val tvGuideClickAction: TvGuidClickAction? = if (channelNotActive && ActivityMain.OPEN_CONTENT_CARD_WHEN_SIGNAL_LOST) {
                TvGuidClickAction.ContentCardButton(epgEvent, viewHolder.itemView)
            } else {
                when (epgEvent.programTimeStartType) {
                    ProgramTimeType.PAST -> {
                        onPastProgramClicked(actions, epgEvent, viewHolder)
                    }
                    ProgramTimeType.CURRENT -> {
                        onCurrentProgramClicked(actions, epgEvent, viewHolder)
                    }
                    ProgramTimeType.FUTURE -> {
                        onFutureProgramClicked(epgEvent, viewHolder)
                    }
                    ProgramTimeType.NONE -> {
                        logd(
                            message = "onContainerClicked for programType NONE",
                            tag = TAG
                        )
                        // NONE only logs, and a null action sends nothing to the listener.
                        null
                    }
                }
            }

            tvGuideClickAction?.let {
                onTvGridClickListener.onClick(it)
            }
        }
    }

    /**
     * Asks the validator for the controls state, using the event's time type and its channel found
     * by channelID; it runs again on each click, in setTime and in button mode setup.
     */
    private fun checkBo(epgEvent: EpgEvent): BlackoutTvControlsState =
        buttonsStateValidator.invoke(
            epgEvent.programTimeStartType,
            epgEvent,
            channelsProvider.getChannelByMdsId(epgEvent.channelID)
        )

    /**
     * More info always opens the content card, with no check by time type or validator, and the
     * analytics event goes out even when no event resolves.
     */
    private fun onButtonMoreInfoClicked(viewHolder: ProgramItemViewDecorator.ViewHolder) {
        FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(EventPrograAction.TV_EPG_ACTIONS_MORE_PRESSED.event)
        getProgramForViewHolder(viewHolder)?.let { epgEvent ->
            onTvGridClickListener.onClick(
                TvGuidClickAction.ContentCardButton(epgEvent, viewHolder.itemView)
            )
        }
    }

    private fun onSecondButtonActionClicked(
        actionTvButton: ActionTvButton,
        viewHolder: ProgramItemViewDecorator.ViewHolder
    ) {
        val epgEvent = getProgramForViewHolder(viewHolder)
        // The button's actionState was set earlier by one of the button mode methods, so what a
        // click does follows the last completed notification lookup.
        when (actionTvButton.actionState) {
            ButtonAction.REPLAY -> {
                FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(EventPrograAction.TV_EPG_ACTIONS_REPLAY_PRESSED.event)
                epgEvent?.let { event ->
                    onTvGridClickListener.onClick(
                        TvGuidClickAction.ProgramReplayButton(event)
                    )
                }
                // Focus returns to the row after a replay click even if no event resolved.
                viewHolder.itemView.requestFocus()
            }
            ButtonAction.REMOVE_NOTIFICATION -> {
                // Reminder clicks send a Notification action carrying false to remove the
                // reminder, and true to add one.
                App.logger.d(TAG, "onCreateViewHolder: remove notification")
                FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(EventPrograAction.TV_EPG_ACTIONS_UNREMIND_PRESSED.event)
                epgEvent?.let { event ->
                    onTvGridClickListener.onClick(
                        TvGuidClickAction.Notification(event, false)
                    )
                }
            }
            ButtonAction.NOTIFICATION -> {
                App.logger.d(TAG, "onCreateViewHolder: notification")
                FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(EventPrograAction.TV_EPG_ACTIONS_REMIND_PRESSED.event)
                epgEvent?.let { event ->
                    onTvGridClickListener.onClick(
                        TvGuidClickAction.Notification(event, true)
                    )
                }
            }

            else -> {
                Log.e(TAG, "onCreateViewHolder: unknownEvent")
            }
        }
    }

    private fun onThirdButtonActionClicked(
        actionTvButton: ActionTvButton,
        viewHolder: ProgramItemViewDecorator.ViewHolder
    ) {
        // The third button acts only in PLAY state; any other state only logs an error.
        if (actionTvButton.actionState == ButtonAction.PLAY) {
            FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(EventPrograAction.TV_EPG_ACTIONS_LIVE_PRESSED.event)

            getProgramForViewHolder(viewHolder)?.let { epgEvent ->
                onTvGridClickListener.onClick(TvGuidClickAction.ProgramPlayLive(epgEvent))
            }
            viewHolder.itemView.requestFocus()
        } else {
            Log.e(TAG, "onCreateViewHolder: unknownEvent")
        }
    }

    /**
     * For a current program: live playback if the validator allows live, else the content card.
     */
    private fun onCurrentProgramClicked(
        actions: CommonManageAction,
        epgEvent: EpgEvent,
        viewHolder: ProgramItemViewDecorator.ViewHolder
    ) = if (actions.isLiveEnabled) {
        TvGuidClickAction.ProgramPlay(epgEvent)
    } else {
        TvGuidClickAction.ContentCardButton(epgEvent, viewHolder.itemView)
    }

    /**
     * For a past program: replay if the validator allows replay, else the content card.
     */
    private fun onPastProgramClicked(
        actions: CommonManageAction,
        epgEvent: EpgEvent,
        viewHolder: ProgramItemViewDecorator.ViewHolder
    ) = if (actions.isReplayEnabled) {
        TvGuidClickAction.ProgramReplay(epgEvent)
    } else {
        TvGuidClickAction.ContentCardButton(epgEvent, viewHolder.itemView)
    }


    /**
     * Future programs always yield FutureProgram, without asking the validator.
     */
    private fun onFutureProgramClicked(
        epgEvent: EpgEvent,
        viewHolder: ProgramItemViewDecorator.ViewHolder
    ) = TvGuidClickAction.FutureProgram(epgEvent, viewHolder.itemView)

    /**
     * A stale holder position (RecyclerView.NO_POSITION) or one past the end gives null through
     * getOrNull, and a Calendar entry gives null through the safe cast, so callers skip the work.
     */
    private fun getProgramForViewHolder(viewHolder: ProgramItemViewDecorator.ViewHolder): EpgEvent? =
        epgEvents.getOrNull(viewHolder.bindingAdapterPosition) as? EpgEvent


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Replaces the list by removing every old row and inserting every new one, without diffing; 10
     * old entries and 12 new ones give remove(0, 10) then insert(0, 12). The list is emptied
     * before the removal notice so getItemCount already matches it, and an empty old or new list
     * skips that notice.
     */
    fun setPrograms(epgEvents: List<Any>) {
        logger.d(TAG, "setPrograms: ${epgEvents.size} items")
        val oldSize = this.epgEvents.size
        if (oldSize > 0) {
            this.epgEvents = emptyList()
            notifyItemRangeRemoved(0, oldSize)
        }
        this.epgEvents = epgEvents

        if (this.epgEvents.isNotEmpty()) {
            notifyItemRangeInserted(0, this.epgEvents.size)
        }
    }

    override fun onBindViewHolder(holder: ProgramItemViewDecorator.ViewHolder, position: Int) {
        // Type and data come from absoluteAdapterPosition rather than the position parameter.
        if (getItemViewType(holder.absoluteAdapterPosition) == ItemType.Item.ordinal) {
            val kolkataTime = epgEvents[holder.absoluteAdapterPosition] as EpgEvent
            // setTimer reruns setTime and setProgramDescription through updateTimers for programs
            // that have started, so both can run twice in one bind.
            setTime(kolkataTime, holder)
            setProgramDescription(kolkataTime, holder)
            setTitleAndStartTime(kolkataTime, holder)
            setTimer(kolkataTime, holder)
            setImage(kolkataTime, holder)
            updateButton(kolkataTime, holder)
            // Active mode gets the adapter flag and the event's blackoutLive, which is false when
            // the entry is not an EpgEvent.
            programItemViewDecorator.setActiveMode(
                holder,
                isNotActive,
                (epgEvents[holder.bindingAdapterPosition] as? EpgEvent)?.blackoutLive ?: false
            )
            // if no focused views inside holder, set additional data invisible
            if (holder.itemContainer.findFocus() == null && holder.btnContainer.findFocus() == null && !holder.isSelected) {
                holder.hideAdditionalData()
            }
        } else {
            // Here kolkataTime is a Calendar for the present moment, compared with the row's date.
            val kolkataTime = Calendar.getInstance()
            val calendar = epgEvents[holder.absoluteAdapterPosition] as Calendar

            // Day difference from today, across a year end too: 0, 1 and -1 use the relative
            // pattern with a today, tomorrow or yesterday label. Any other value uses the full
            // pattern with day, month and weekday.
            val diffDay = calendar[Calendar.DAY_OF_YEAR] - kolkataTime[Calendar.DAY_OF_YEAR] +
                (calendar[Calendar.YEAR] - kolkataTime[Calendar.YEAR]) * minOf(calendar, kolkataTime).getActualMaximum(Calendar.DAY_OF_YEAR)
            // Example: now is day 365 of a 365-day year and the row is day 1 of the next year, so
            // 1 - 365 + 1 * 365 = 1, giving tomorrow; minOf takes the earlier Calendar, whose year
            // length applies.
            val date = when (diffDay) {
                // Today, tomorrow and yesterday share one pattern and differ only by label; the
                // arguments are label, day of month and long month name in the default locale.
                0 -> String.format(
                    getString(R.string.tv_page_date_item_pattern_tomorrow),
                    getString(R.string.msg_today),
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar.getDisplayName(
                        Calendar.MONTH,
                        Calendar.LONG,
                        Locale.getDefault()
                    )
                )
                1 -> String.format(
                    getString(R.string.tv_page_date_item_pattern_tomorrow),
                    getString(R.string.msg_tomorrow),
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar.getDisplayName(
                        Calendar.MONTH,
                        Calendar.LONG,
                        Locale.getDefault()
                    )
                )
                -1 -> String.format(
                    getString(R.string.tv_page_date_item_pattern_tomorrow),
                    getString(R.string.msg_yesterday),
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar.getDisplayName(
                        Calendar.MONTH,
                        Calendar.LONG,
                        Locale.getDefault()
                    )
                )

                else -> String.format(
                    getString(R.string.tv_page_date_item_pattern),
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar.getDisplayName(
                        Calendar.MONTH,
                        Calendar.LONG,
                        Locale.getDefault()
                    ),
                    calendar.getDisplayName(
                        Calendar.DAY_OF_WEEK,
                        Calendar.LONG,
                        Locale.getDefault()
                    )
                )
            }
            // The full pattern, used for every other day, gets day of month, long month name and
            // long weekday name.
            holder.dateItemText.text = date
        }
    }

    /**
     * Each field is cleared when its value is null, so a recycled holder shows none of the
     * previous program's text.
     */
    private fun setProgramDescription(mdsEpgEvent: EpgEvent, holder: ProgramItemViewDecorator.ViewHolder) {
        mdsEpgEvent.description?.let {
            // Formatting with "%s" writes the description's string form.
            holder.programDescription.text = java.lang.String.format("%s", it)
        } ?: run { holder.programDescription.setText(null) }

        mdsEpgEvent.seasonNumber?.let {
            holder.seasonNumber.text = "${getString(R.string.season)} $it"
        } ?: run { holder.seasonNumber.setText(null) }

        mdsEpgEvent.episodeNumber?.let {
            holder.episodeNumber.text = "${getString(R.string.episode)} $it"
        } ?: run { holder.episodeNumber.setText(null) }


        val hasSeason = (mdsEpgEvent.seasonNumber != null)
        val hasEpisode = (mdsEpgEvent.episodeNumber != null)
        val hasPart = (mdsEpgEvent.part != null)
        // Example: season 2, no episode, part 1 shows the container with both delimiters gone,
        // since each delimiter needs an episode.
        holder.seasonEpisodePartContainer.visibility = if (hasEpisode || hasSeason || hasPart) View.VISIBLE else View.GONE

        if (hasSeason && hasEpisode) {
            holder.seasonDelimiter.visibility = View.VISIBLE
        } else {
            holder.seasonDelimiter.visibility = View.GONE
        }

        mdsEpgEvent.part?.let {
            holder.part.text = "${getString(R.string.part)} $it"
        } ?: run { holder.part.setText(null) }

        if (hasPart && hasEpisode) {
            holder.episodeDelimiter.visibility = View.VISIBLE
        } else {
            holder.episodeDelimiter.visibility = View.GONE
        }
    }

    private fun setTitleAndStartTime(
        mdsEpgEvent: EpgEvent,
        holder: ProgramItemViewDecorator.ViewHolder
    ) {
        // Whether the program is future is worked out from start time against the clock at bind
        // time; it picks the time color below.
        holder.isFutureProgram = mdsEpgEvent.startTime > System.currentTimeMillis()
        holder.programName.text = mdsEpgEvent.name

        // For not active recyclerView we need to show time inside content
        if (isNotActive) {
            holder.programStartTime.visibility = View.GONE
            holder.programNotActiveStartTime.visibility = View.VISIBLE
            holder.programNotActiveStartTime.text = formatDateMilis(null ,mdsEpgEvent.startTime)
        } else {
            holder.programStartTime.visibility = View.VISIBLE
            holder.programNotActiveStartTime.visibility = View.GONE
            holder.programStartTime.text = formatDateMilis(null, mdsEpgEvent.startTime)
        }

        // Only the inside-content time view is recolored: lighten60 for future programs,
        // spannable_time_colors otherwise.
        if (!holder.isFutureProgram) {
            holder.programNotActiveStartTime.setTextColor(
                getColor(R.color.spannable_time_colors)
            )
        } else {
            holder.programNotActiveStartTime.setTextColor(
                getColor(R.color.lighten60)
            )
        }
    }

    private fun setImage(mdsEpgEvent: EpgEvent, holder: ProgramItemViewDecorator.ViewHolder) {
        // Posters load only in active mode, through the application context with the shared
        // options.
        if (!isNotActive) {
            Glide.with(App.context)
                .load(mdsEpgEvent.posterUrl)
                .apply(options)
                .into(holder.programImage)
        }
    }

    private fun setTimer(mdsEpgEvent: EpgEvent, holder: ProgramItemViewDecorator.ViewHolder) {
        // Programs that have started, with now at or past their start, rerun time and description;
        // future programs skip this.
        if (System.currentTimeMillis() >= mdsEpgEvent.startTime) {
            updateTimers(holder)
        }
    }

    /**
     * Times are in milliseconds, narrowed to Int. For a running program, start 10:00, end 11:00
     * and now 10:15, the bar gets max 3,600,000 and progress 900,000.
     */
    private fun setTime(mdsEpgEvent: EpgEvent, holder: ProgramItemViewDecorator.ViewHolder) {
        val kolkataTime = System.currentTimeMillis()
        val startTime = mdsEpgEvent.startTime
        val endTime = mdsEpgEvent.endTime
        val passedTime = (kolkataTime - startTime).toInt()
        val totalDuration = (endTime - startTime).toInt()
        // Start is inclusive, end exclusive: at exactly the end time the program takes the ended
        // branch.
        if (startTime <= kolkataTime && kolkataTime < endTime) {
            if (!isNotActive) {
                // In active mode the bar is visible only when the validator allows both replay and
                // live; in not-active mode its visibility is not touched here.
                holder.progressBar.visibility = checkBo(mdsEpgEvent).let {
                    if (it.isReplayEnabled && it.isLiveEnabled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
            holder.progressBar.setMax(totalDuration)
            holder.progressBar.setProgress(passedTime)
            // The time text is set in both modes from the duration and elapsed time.
            holder.progresBarTime.text = formatDateMillisPastLeftUTC(totalDuration.toLong(), passedTime.toLong())
        } else {
            holder.progressBar.visibility = View.GONE
            if (!isNotActive) {
                holder.progresBarTime.visibility = View.VISIBLE
            }

            // Ended programs pass -1 as elapsed time; future programs pass a negative elapsed
            // time, e.g. -300,000 for one starting in five minutes.
            if (passedTime >= totalDuration) {
                holder.progresBarTime.text = formatDateMillisPastLeftUTC(totalDuration.toLong(), -1)
            } else {
                holder.progresBarTime.text =
                    formatDateMillisPastLeftUTC(totalDuration.toLong(), passedTime.toLong())
            }
        }
    }

    override fun getItemCount(): Int = epgEvents.size

    /**
     * The global focus listener exists only while the view is attached; detach removes it, so the
     * two calls stay paired.
     */
    override fun onViewAttachedToWindow(holder: ProgramItemViewDecorator.ViewHolder) {
        holder.addOnGlobalFocusChangeListener()
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: ProgramItemViewDecorator.ViewHolder) {
        holder.removeOnGlobalFocusChangeListener()
        super.onViewDetachedFromWindow(holder)
    }

    private fun updateButton(
        epgEvent: EpgEvent,
        viewHolder: ProgramItemViewDecorator.ViewHolder
    ) {
        // The clock is read before the lookup, so the started or future choice uses bind time, not
        // the time the lookup finishes.
        val currentTime = System.currentTimeMillis()
        lifecycleOwner.lifecycleScope.launch {
            // notification lookup runs on the IO dispatcher, failures are wrapped into the result
            val result: CoroutineResult<Boolean> = withContext(Dispatchers.IO) {
                // Cancellation is rethrown so cancelling the scope stops the work instead of
                // becoming a Failure; every other throwable becomes a Failure.
                try {
                    CoroutineResult.Success(NotificationHelper().susIsNotificationExist(epgEvent))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
            }
            // While the lookup ran the holder may have been rebound; if it now shows a different
            // event (by equality), the result is dropped so another row's buttons stay as they
            // are.
            if (getProgramForViewHolder(viewHolder) != epgEvent) return@launch
            if (result is CoroutineResult.Success) {
                onCheckNotificationSuccess(result.value, epgEvent, currentTime, viewHolder)
            }
            // Lookup errors arrive here as a Failure holding its exception.
            if (result.exceptionOrNull() != null) {
                onCheckNotificationFailed(epgEvent, currentTime, viewHolder)
            }
        }
    }

    /**
     * A failed lookup is treated like "no reminder": started programs get replay and play, future
     * ones get the reminder button.
     */
    internal fun onCheckNotificationFailed(epgEvent: EpgEvent, currentTime: Long, viewHolder: ProgramItemViewDecorator.ViewHolder) {
        if (epgEvent.startTime < currentTime) {
            currentPastProgramButtonMode(viewHolder, epgEvent)
        } else {
            setNotificationButtonMode(viewHolder, epgEvent)
        }
    }

    /**
     * An existing reminder always gives the remove-reminder mode, whatever the time; otherwise the
     * start time decides, as on failure.
     */
    internal fun onCheckNotificationSuccess(
        isExists: Boolean,
        epgEvent: EpgEvent,
        currentTime: Long,
        viewHolder: ProgramItemViewDecorator.ViewHolder
    ) {
        if (isExists) {
            removeNotificationButtonMode(viewHolder)
        } else {
            if (epgEvent.startTime < currentTime) {
                currentPastProgramButtonMode(viewHolder, epgEvent)
            } else {
                setNotificationButtonMode(viewHolder, epgEvent)
            }
        }
    }

    /**
     * Second button becomes REPLAY and third becomes PLAY and visible, with D-pad down from replay
     * going to play; both enabled flags come from the validator.
     */
    private fun currentPastProgramButtonMode(viewHolder: ProgramItemViewDecorator.ViewHolder, epgEvent: EpgEvent) {
        viewHolder.buttonSecondAction.actionState = ButtonAction.REPLAY
        viewHolder.buttonThirdAction.actionState = ButtonAction.PLAY
        viewHolder.buttonSecondAction.nextFocusDownId = viewHolder.buttonThirdAction.id
        viewHolder.buttonThirdAction.visibility = View.VISIBLE
        checkBo(epgEvent).let {
            viewHolder.buttonSecondAction.isEnabled = it.isReplayEnabled
            // Play also needs the program airing now in this list, not this row's program, to have
            // no live blackout.
            viewHolder.buttonThirdAction.isEnabled =
                it.isLiveEnabled && (!isCurrentProgramLiveBlockouted())
            // D-pad down from more info skips to play when replay is disabled.
            viewHolder.buttonMoreInfo.nextFocusDownId = when {
                !it.isReplayEnabled -> viewHolder.buttonThirdAction.id
                else -> viewHolder.buttonSecondAction.id
            }
        }
    }

    /**
     * Reminder mode: the second button's D-pad down points to itself, and the third button is
     * hidden.
     */
    private fun setNotificationButtonMode(viewHolder: ProgramItemViewDecorator.ViewHolder, epgEvent: EpgEvent) {
        viewHolder.buttonSecondAction.actionState = ButtonAction.NOTIFICATION
        viewHolder.buttonSecondAction.nextFocusDownId = viewHolder.buttonSecondAction.id
        // Without live permission the reminder button is disabled and more info's D-pad down
        // points to itself, keeping focus off the disabled button.
        if (!checkBo(epgEvent).isLiveEnabled) {
            viewHolder.buttonMoreInfo.nextFocusDownId = viewHolder.buttonMoreInfo.id
            viewHolder.buttonSecondAction.isEnabled = false
        } else {
            viewHolder.buttonSecondAction.isEnabled = true
        }
        viewHolder.buttonThirdAction.visibility = View.GONE
    }

    /**
     * Remove-reminder mode keeps the button enabled without asking the validator and hides the
     * third button.
     */
    private fun removeNotificationButtonMode(viewHolder: ProgramItemViewDecorator.ViewHolder) {
        viewHolder.buttonSecondAction.actionState = ButtonAction.REMOVE_NOTIFICATION
        viewHolder.buttonSecondAction.nextFocusDownId = viewHolder.buttonSecondAction.id
        viewHolder.buttonSecondAction.isEnabled = true
        viewHolder.buttonThirdAction.visibility = View.GONE
    }

    private fun updateTimers(viewHolder: ProgramItemViewDecorator.ViewHolder) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        // Holders with no position are skipped; otherwise the entry at the binding position is
        // refreshed if it is an EpgEvent.
        if (viewHolder.absoluteAdapterPosition != RecyclerView.NO_POSITION) {
            val epgEvent = epgEvents[viewHolder.bindingAdapterPosition] as? EpgEvent
            epgEvent?.let {
                setTime(it, viewHolder)
                setProgramDescription(it, viewHolder)
            }
        }
    }

    /**
     * Rebinds every row only when the flag changes; calling again with the same value does
     * nothing.
     */
    fun updateCurrentMode(isNotActive: Boolean) {
        App.logger.d(TAG, "updateCurrentMode is not active " + isNotActive.toString())
        if (isNotActive != this.isNotActive) {
            this.isNotActive = isNotActive
            notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * Returns the index of the first entry equal to epgEvent under EpgEvent equality, or -1 when
     * none matches.
     */
    fun getProgramPosition(epgEvent: EpgEvent): Int {
        epgEvents.forEach {
            if (it is EpgEvent && it == epgEvent) {
                return epgEvents.indexOf(it)
            }
        }
        return -1
    }

    /**
     * First EpgEvent whose start and end both include now, inclusive at each end; with rows
     * 10:00-11:00 and 11:00-12:00 at exactly 11:00 the first wins. Returns 0 when nothing is
     * airing.
     */
    fun getCurrentProgramPosition(): Int {
        val kolkataTime = System.currentTimeMillis()
        epgEvents.forEach {
            if (it is EpgEvent) {
                val programStartTime = it.startTime
                val programEndTime = it.endTime
                if ((programEndTime >= kolkataTime) && (programStartTime <= kolkataTime)) {
                    return epgEvents.indexOf(it)
                }
            }
        }
        return 0
    }

    /**
     * Since getCurrentProgramPosition falls back to 0, the first entry is checked when nothing is
     * airing; a Calendar there gives false through the safe cast.
     */
    private fun isCurrentProgramLiveBlockouted() =
        epgEvents.getOrNull(getCurrentProgramPosition()).let { it as? EpgEvent }?.blackoutLive ?: false
}
