/*
 * Feeds a RecyclerView from a mixed list in which scheduled events become expandable cards and
 * every other entry, cast to Calendar, becomes a date header. Binding compares each event's start
 * and end times with the clock to fill the progress bar, time texts and title colour. A coroutine
 * on the lifecycle scope then looks up the reminder state before choosing which action buttons
 * show. Clicks on the card and its three buttons become PlaybackAction values sent to the click
 * listener, based on the blackout state built from the channel provider and the validator.
 * currentMode is read on each bind, so changing it rebinds every row.
 */
package tvguide2

import app.categories.ChannelsProvider
import app.epg.artwork.EpgArtwork
import app.playback.DurationFormatter
import app.result.Result
import app.channels.tvgrid.TvGridClickListener
import app.channels.tvgrid.TvGridFocusListener
import app.channels.tvgrid.TvGridSection
import app.tvguide.category.PlaybackAction
import blackout.validator.ButtonsStateValidator
import blackout.ExtendedStateFlags as ButtonsState
import blackout.VisibilityFlags
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.feature.main.ActivityMain
import app.cards.ExpandableCardPresenter
import app.cards.ExpandableCardPresenter.ExpandableViewHolder as ViewHolder
import app.epg.model.ScheduledItem as EpgEvent
import com.zenrorio.ui.custom.ActionState
import com.zenrorio.ui.custom.ActionTvButton
import notification.NotificationDialogController
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * epgEvents may mix EpgEvent and Calendar entries; every entry that is not an EpgEvent is bound as
 * a date header and cast to Calendar.
 */
class EpgAdapter(
    private val buttonsStateValidator: ButtonsStateValidator,
    private var epgEvents: List<Any>,
    private val onTvGridFocusChangeListener: TvGridFocusListener,
    private val onTvGridClickListener: TvGridClickListener,
    private val channelsProvider: ChannelsProvider,
    private val lifecycleOwner: LifecycleOwner,
    private val timeUtils: DurationFormatter
) : RecyclerView.Adapter<ViewHolder>()
 {

    companion object {
        private val TAG = EpgAdapter::class.java.simpleName
    }

    /**
     * Holds the attached RecyclerView only between onAttachedToRecyclerView and
     * onDetachedFromRecyclerView, and is null at other times.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Starts true and is read on every bind by bindProgress, bindTitle, loadImage and
     * applyExpandedState; when true the start time goes to the header view and no poster is
     * loaded.
     */
    private var currentMode: Boolean = true
    /**
     * Read only by onEventAction, where it can force a content-card action regardless of the
     * event's time type.
     */
    private var tvMode: Boolean = false

    /**
     * The ordinals serve as RecyclerView view types: Item for EpgEvent entries and Date for all
     * others.
     */
    enum class ItemType2 {
        Item, Date
    }

    /**
     * The same drawable is used as placeholder and error image, so a failed poster load looks like
     * a card that is still loading.
     */
    private val placeholderOptions: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .error(R.drawable.tv_guide_main_poster_image)
        .priority(Priority.HIGH)
        .placeholder(R.drawable.tv_guide_main_poster_image)

    /**
     * Creates the holders and applies focus handling and the expanded state to them.
     */
    private val viewHolderFactory = ExpandableCardPresenter()

    fun setTvMode(isTvMode: Boolean) {
        tvMode = isTvMode
    }

    /**
     * Reports a removal of the whole old range followed by an insertion of the new one, rather
     * than a change. For example, 5 old and 3 new items give removed(0, 5) then inserted(0, 3); an
     * empty new list gives only the removal.
     */
    fun setPrograms(epgEvents: List<Any>) {
        StringBuilder().append("setPrograms: ").append(epgEvents.size).append(" items")
        val previousSize = this.epgEvents.size
        if (previousSize > 0) {
            // Cleared before notifying so that itemCount is already 0 while the removal is
            // dispatched, matching the removed range.
            this.epgEvents = emptyList()
            notifyItemRangeRemoved(0, previousSize)
        }
        this.epgEvents = epgEvents
        if (epgEvents.isNotEmpty()) {
            notifyItemRangeInserted(0, epgEvents.size)
        }
    }

    /**
     * Does nothing when the value is unchanged; otherwise every row is rebound so it picks up the
     * other layout.
     */
    fun setCurrentMode(isCurrentModeActive: Boolean) {
        StringBuilder().append("updateCurrentMode is not active ").append(isCurrentModeActive)
        if (isCurrentModeActive != currentMode) {
            currentMode = isCurrentModeActive
            notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun getItemCount(): Int = epgEvents.size

    /**
     * Chosen by runtime type alone; onCreateViewHolder and bindItem rely on this same split.
     */
    override fun getItemViewType(position: Int): Int {
        val item = epgEvents[position]
        return when (item) {
            is EpgEvent -> ItemType2.Item.ordinal
            else -> ItemType2.Date.ordinal
        }
    }

    /**
     * Returns the index of the first event whose start and end both bracket now, with both ends
     * inclusive. Returns 0 when none matches or the list is empty, so index 0 may still be a date
     * header. indexOf finds the first equal element, so an equal duplicate earlier in the list
     * would be returned instead.
     */
    fun findCurrentEventIndex(): Int {
        val now = System.currentTimeMillis()
        for (item in epgEvents) {
            if (item is EpgEvent) {
                if (now <= item.endTime && item.startTime <= now) {
                    return epgEvents.indexOf(item)
                }
            }
        }
        return 0
    }

    /**
     * Matches by equality and returns -1 when no event equals the argument.
     */
    fun indexOfEvent(epgEvent: EpgEvent): Int {
        for (item in epgEvents) {
            if (item is EpgEvent && item == epgEvent) {
                return epgEvents.indexOf(item)
            }
        }

        return -1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * The layout listener is attached while the view is in the window and removed on detach, so
     * the two calls always come in pairs.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        attachHolder(holder)
        super.onViewAttachedToWindow(holder)
    }

    private fun attachHolder(holder: ViewHolder) {
        holder.attachLayoutListener()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        releaseHolder(holder)
        super.onViewDetachedFromWindow(holder)
    }

    private fun releaseHolder(holder: ViewHolder) {
        holder.detachLayoutListener()
    }

    /**
     * Item cards get their focus and click listeners once, here, rather than on bind. The
     * listeners read the event through getEventAt(holder) when they fire, so they follow the
     * holder when it is rebound. Date headers are locked and get no listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder

        if (viewType == ItemType2.Item.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.tvga_content_card_expandable, parent, false)
            holder = viewHolderFactory.createViewHolder(view) as ViewHolder
            // Pressing left from the action buttons returns focus to the card container.
            holder.actionsLayout.nextFocusLeftId = holder.container.id

            // Reports the PROGRAMS section with whatever event the holder is bound to at focus
            // time, which may be null.
            viewHolderFactory.setFocusListener(holder) { _, _ ->
                onTvGridFocusChangeListener.showSection(TvGridSection.PROGRAMS, getEventAt(holder))
            }
            setClickListeners(holder)
            holder.isLocked = false
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.tvga_content_card_date, parent, false)
            holder = viewHolderFactory.createViewHolder(view) as ViewHolder
            holder.isLocked = true
        }
        return holder
    }

    /**
     * Fills an event card in this order: progress, texts, title, live progress refresh, poster,
     * then the asynchronous reminder check that sets the buttons. Date entries instead get a
     * formatted header title.
     */
    private fun bindItem(holder: ViewHolder, index: Int) {
        if (getItemViewType(holder.absoluteAdapterPosition) == ItemType2.Item.ordinal) {
            val item = epgEvents[holder.absoluteAdapterPosition] as EpgEvent

            bindProgress(item, holder)
            bindTexts(item, holder)
            bindTitle(item, holder)
            refreshCurrentProgress(item, holder)
            loadImage(item, holder)
            launchReminderCheck(item, holder)

            // The expanded state depends on currentMode and on isFavorite() of the bound entry,
            // which is false when the entry is not an event.
            viewHolderFactory.applyExpandedState(
                holder,
                currentMode,
                (epgEvents[holder.bindingAdapterPosition] as? EpgEvent)?.isFavorite() ?: false
            )

            // Margins are reset only when neither the container nor the actions hold focus and the
            // holder is not selected, so a card being used keeps its current margins.
            val isFocused = holder.container.findFocus() != null ||
                    holder.actionsLayout.findFocus() != null
            val isSelected = holder.isSelected

            if (!isFocused && !isSelected) {
                holder.resetMargins()
            }
        } else {
            // Date header branch; the entry must be a Calendar, or the cast fails.
            val today: Calendar = Calendar.getInstance()
            val calendar: Calendar = epgEvents[holder.absoluteAdapterPosition] as Calendar
            val date: String

            // Days between the dates, across a year end too (the earlier year's length is added).
            // For example, today 100 and header 101 gives 1, which selects the tomorrow label.
            val dayDiff = calendar[Calendar.DAY_OF_YEAR] - today[Calendar.DAY_OF_YEAR] +
                (calendar[Calendar.YEAR] - today[Calendar.YEAR]) * minOf(calendar, today).getActualMaximum(Calendar.DAY_OF_YEAR)

            // Outside today, tomorrow and yesterday, the other format is used. For example, day
            // 105 against today 100 gives 5, so the label is built from day of month, month name
            // and weekday name in the default locale.
            val context = holder.itemView.context

            // Headers next to the current day are labelled today / tomorrow / yesterday
            date = when (dayDiff) {
                0 -> String.format(
                    context.getString(R.string.ROWHEADERS_DATE_TODAY),
                    context.getString(R.string.DATE_TODAY),
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                )

                1 -> String.format(
                    context.getString(R.string.ROWHEADERS_DATE_TODAY),
                    context.getString(R.string.DATE_TOMORROW),
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                )

                -1 -> String.format(
                    context.getString(R.string.ROWHEADERS_DATE_TODAY),
                    context.getString(R.string.DATE_YESTERDAY),
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                )

                else -> String.format(
                    context.getString(R.string.ROWHEADERS_DATE),
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
                    calendar.getDisplayName(
                        Calendar.DAY_OF_WEEK,
                        Calendar.LONG,
                        Locale.getDefault()
                    )
                )
            }

            // Header text is the only field bound for date rows.
            holder.titleView.text = date
        }
    }

    // Checks in the background whether a reminder is set for the event, then updates the buttons
    private fun launchReminderCheck(item: EpgEvent, holder: ViewHolder) {
        // Taken before launching, so the past-or-future choice uses the time of binding rather
        // than the time the lookup finishes.
        val now = System.currentTimeMillis()

        // Runs on the owner's lifecycleScope, so the job is cancelled when that lifecycle is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch {
            val result: Result<Boolean> = withContext(Dispatchers.IO) {
                try {
                    // A new controller is created for each check, and the call runs on the IO
                    // dispatcher.
                    val controller = NotificationDialogController()
                    Result.Success(controller.updateNotification(item))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
            }

            // The holder may have been rebound to another entry while the lookup ran; in that case
            // the result is dropped so it cannot overwrite the newer item's buttons.
            if (getEventAt(holder) != item) return@launch
            if (result is Result.Success) {
                applyModeState(result.value, item, now, holder)
            }

            // On failure the buttons still get a state, chosen by time alone as if no reminder
            // existed.
            if (result.exceptionOrNull() != null) {
                applyPastOrFutureState(item, now, holder)
            }

        }
    }

    /**
     * A set reminder wins over time, and a started event gets replay/play. For example, an event
     * that started 10 minutes ago and has a reminder shows the remove-notification button.
     */
    private fun applyModeState(
        hasNotification: Boolean,
        item: EpgEvent,
        now: Long,
        holder: ViewHolder
    ) {
        when {
            hasNotification -> {
                bindRemoveNotification(holder)
            }

            item.startTime < now -> {
                bindReplayPlayState(holder, item)
            }

            else -> {
                bindNotification(holder, item)
            }
        }
    }

    /**
     * Same time rule as applyModeState without the reminder case: events that have started get
     * replay/play, and later ones get the notification button.
     */
    private fun applyPastOrFutureState(
        item: EpgEvent,
        now: Long,
        holder: ViewHolder
    ) {
        when {
            item.startTime < now -> {
                bindReplayPlayState(holder, item)
            }

            else -> {
                bindNotification(holder, item)
            }
        }
    }

    /**
     * Each info text is null when its field is null. infoLayout shows if any of season, episode or
     * part exists. The season–episode icon needs both of those, and the part–episode icon needs
     * part and episode.
     */
    private fun bindTexts(item: EpgEvent, holder: ViewHolder) {
        // A null description leaves the text null; otherwise the value is formatted as a string.
        holder.descriptionView.text = item.description?.let { String.format("%s", it) }

        val context = holder.itemView.context

        holder.primaryInfoView.text = item.seasonNumber?.let { season ->
            String.format("%s %s", context.getString(R.string.CARD_EXPANDED_SEASON), season)
        }
        holder.secondaryInfoView.text = item.episodeNumber?.let { episode ->
            String.format("%s %s", context.getString(R.string.CARD_EXPANDED_EPISODE), episode)
        }

        val seasonExists = item.seasonNumber != null
        val episodeExists = item.episodeNumber != null
        val numberExists = item.part != null

        holder.infoLayout.visibility = when {
            seasonExists || episodeExists || numberExists -> View.VISIBLE
            else -> View.GONE
        }

        holder.primaryIconView.visibility = when {
            seasonExists && episodeExists -> View.VISIBLE
            else -> View.GONE
        }

        holder.tertiaryInfoView.text = item.part?.let { number ->
            String.format("%s %s", context.getString(R.string.CARD_EXPANDED_NUMBER), number)
        }

        holder.secondaryIconView.visibility = when {
            numberExists && episodeExists -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Treats an event as live when start <= now < end, so its end is exclusive here, unlike in
     * findCurrentEventIndex. Both differences are converted to Int milliseconds. For example,
     * start 0, end 3,600,000 and now 900,000 give max 3,600,000 and progress 900,000.
     */
    private fun bindProgress(item: EpgEvent, holder: ViewHolder) {
        val now: Long = System.currentTimeMillis()
        val start: Long = item.startTime
        val end: Long = item.endTime
        val currentProgress = (now - start).toInt()
        val totalDuration = (end - start).toInt()

        if (start <= now && now < end) {
            // In currentMode the progress bar visibility is left as it is for live events;
            // otherwise it shows only when the status is both selectable and visible.
            if (!currentMode) {
                val source = resolveEventStatus(item)

                holder.progressBar.visibility = when {
                    source.isSelectable && source.isVisible -> {
                        View.VISIBLE
                    }

                    else -> {
                        View.GONE
                    }
                }
            }

            holder.progressBar.max = totalDuration
            holder.progressBar.progress = currentProgress

            holder.subtitleView.text = timeUtils.formatProgress(
                progress = currentProgress.toLong(),
                duration = totalDuration.toLong()
            )

            return
        }

        // Not-live branch; in currentMode the subtitle visibility is left unchanged.
        holder.progressBar.visibility = View.GONE
        if (!currentMode) {
            holder.subtitleView.visibility = View.VISIBLE
        }
        // A finished event passes -1 as progress. An upcoming one passes its negative offset
        // unchanged, e.g. a start 10 minutes ahead gives -600,000.
        val safeProgress = if (currentProgress >= totalDuration) {
            -1
        } else {
            currentProgress
        }

        holder.subtitleView.text = timeUtils.formatProgress(progress = safeProgress.toLong(), duration = totalDuration.toLong())
    }

    /**
     * Highlights only events that start strictly after now. The start time goes to the header view
     * in currentMode and to the time view otherwise, and the highlight colour is set on whichever
     * of the two is shown.
     */
    private fun bindTitle(item: EpgEvent, holder: ViewHolder) {
        holder.isHighlighted = item.startTime > System.currentTimeMillis()

        holder.titleView.text = item.name

        val color: Int

        if (currentMode) {
            holder.timeView.visibility = View.GONE
            holder.headerView.visibility = View.VISIBLE

            holder.headerView.text = timeUtils.formatDateTime(null, item.startTime)
        } else {
            holder.timeView.visibility = View.VISIBLE
            holder.headerView.visibility = View.GONE

            holder.timeView.text = timeUtils.formatDateTime(null, item.startTime)
        }

        if (holder.isHighlighted) {
            color = holder.itemView.context.getColor(R.color.app_primary_accent_text)
        } else {
            color = holder.itemView.context.getColor(R.color.app_main_text)
        }
        (if (currentMode) holder.headerView else holder.timeView).setTextColor(color)
    }

    private fun loadImage(
        item: EpgEvent,
        holder: ViewHolder
    ) {
        // With currentMode on, nothing is loaded and logoView keeps whatever it last showed.
        if (!currentMode) {
            Glide.with(holder.itemView.context)
                .load(item.posterUrl)
                .apply(placeholderOptions)
                .into(holder.logoView)
        }
    }

    /**
     * One listener is shared by four views and dispatches on the clicked view's id. The primary
     * and secondary buttons act only when the view is an ActionTvButton.
     */
    private fun setClickListeners(holder: ViewHolder) {
        val onClickListener = View.OnClickListener { view ->
            val viewId = view.id

            when (viewId) {
                holder.tertiaryButton.id -> {
                    onInfoClick(holder)
                }

                holder.primaryButton.id -> {
                    if (view is ActionTvButton) {
                        onButtonClick(view, holder)
                    }
                }

                holder.secondaryButton.id -> {
                    if (view is ActionTvButton) {
                        onPlayClick(view, holder)
                    }
                }

                holder.container.id -> {
                    onEventAction(holder)
                }
            }
        }

        holder.tertiaryButton.setOnClickListener(onClickListener)
        holder.primaryButton.setOnClickListener(onClickListener)
        holder.secondaryButton.setOnClickListener(onClickListener)
        holder.container.setOnClickListener(onClickListener)
    }

    /**
     * Does nothing when the holder has no event. When the time type is NONE, no action is sent.
     */
    private fun onEventAction(holder: ViewHolder) {
        getEventAt(holder)?.let { item ->
            val source = resolveEventStatus(item).source

            // When tvMode is on and ActivityMain opens content cards, the content card always opens and
            // artwork is ignored. Otherwise NONE artwork produces no action.
            val sourceAction = if (tvMode && ActivityMain.OPEN_CONTENT_CARD_WHEN_SIGNAL_LOST) {
                PlaybackAction.ContentCardButton(item, holder.itemView)
            } else {

                when (item.programTimeStartType) {
                    EpgArtwork.NONE -> {
                        null
                    }

                    EpgArtwork.PAST -> {
                        createPastItem(source, item, holder)
                    }

                    EpgArtwork.FUTURE -> {
                        createFutureItem(item, holder)
                    }

                    EpgArtwork.CURRENT -> {

                        createCurrentItem(source, item, holder)
                    }
                }

            }

            if (sourceAction != null) {
                onTvGridClickListener.onAction(sourceAction)
            }
        }
    }

    /**
     * A live event plays directly when its status is visible, and otherwise opens its content
     * card.
     */
    private fun createCurrentItem(
        source: VisibilityFlags,
        item: EpgEvent,
        holder: ViewHolder
    ): PlaybackAction {
        return when (source.isVisible) {
            true -> {
                PlaybackAction.ProgramPlay(item)
            }

            false -> {
                PlaybackAction.ContentCardButton(item, holder.itemView)
            }
        }
    }

    /**
     * Upcoming events always produce the future-program action, whatever their status.
     */
    private fun createFutureItem(
        item: EpgEvent,
        holder: ViewHolder
    ): PlaybackAction {
        return PlaybackAction.FutureProgram(item, holder.itemView)
    }

    /**
     * A past event replays when its status is selectable, and otherwise opens its content card.
     */
    private fun createPastItem(
        source: VisibilityFlags,
        item: EpgEvent,
        holder: ViewHolder
    ): PlaybackAction {
        return when (source.isSelectable) {
            true -> {
                PlaybackAction.ProgramReplay(item)
            }

            false -> {
                PlaybackAction.ContentCardButton(item, holder.itemView)
            }
        }
    }

    /**
     * Skips holders without an adapter position. Entries that are not events are ignored; events
     * get their progress and texts bound again.
     */
    private fun bindCurrentPosition(holder: ViewHolder) {
        Calendar.getInstance().timeInMillis = System.currentTimeMillis()

        if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) {
            (epgEvents[holder.bindingAdapterPosition] as? EpgEvent)?.let {
                bindProgress(it, holder)
                bindTexts(it, holder)
            }
        }
    }

    /**
     * getOrNull turns NO_POSITION (-1) or an out-of-range position into null, and date headers
     * also give null.
     */
    private fun getEventAt(holder: ViewHolder): EpgEvent? {
        val data = epgEvents.getOrNull(holder.bindingAdapterPosition)
        return data as? EpgEvent
    }

    /**
     * Runs only for events whose start has been reached, so upcoming events are not bound a second
     * time.
     */
    private fun refreshCurrentProgress(item: EpgEvent, holder: ViewHolder) {
        val now = System.currentTimeMillis()

        if (now >= item.startTime) {
            bindCurrentPosition(holder)
        }
    }

    /**
     * The channel is looked up by the event's channel id, and the validator combines it with the
     * time type and the event.
     */
    private fun resolveEventStatus(item: EpgEvent): ButtonsState {
        val channel = channelsProvider.findChannelById(item.channelID)
        return buttonsStateValidator.stateForBlackout(item.programTimeStartType, item, channel)
    }

    /**
     * The replay/play pair is collapsed: the secondary button hides and down-focus stays on the
     * primary button.
     */
    private fun bindRemoveNotification(holder: ViewHolder) {
        holder.primaryButton.actionState = ActionState.REMOVE_NOTIFICATION
        holder.primaryButton.nextFocusDownId = holder.primaryButton.id
        holder.primaryButton.isEnabled = true
        holder.secondaryButton.visibility = View.GONE
    }

    /**
     * When the status is not visible, the notification button is disabled and down-focus from the
     * info button stays on itself.
     */
    private fun bindNotification(holder: ViewHolder, item: EpgEvent) {
        holder.primaryButton.actionState = ActionState.NOTIFICATION
        holder.primaryButton.nextFocusDownId = holder.primaryButton.id

        val source = resolveEventStatus(item)

        if (!source.isVisible) {
            holder.tertiaryButton.nextFocusDownId = holder.tertiaryButton.id
            holder.primaryButton.isEnabled = false
        } else {
            holder.primaryButton.isEnabled = true
        }

        holder.secondaryButton.visibility = View.GONE
    }

    /**
     * Replay is enabled by isSelectable, and play needs isVisible and a false
     * isCurrentEventLive(). When replay is disabled, down-focus from the info button goes to the
     * play button instead.
     */
    private fun bindReplayPlayState(holder: ViewHolder, item: EpgEvent) {
        holder.primaryButton.actionState = ActionState.REPLAY
        holder.secondaryButton.actionState = ActionState.PLAY
        holder.primaryButton.nextFocusDownId = holder.secondaryButton.id
        holder.secondaryButton.visibility = View.VISIBLE

        val source = resolveEventStatus(item)

        holder.primaryButton.isEnabled = source.isSelectable
        holder.secondaryButton.isEnabled = source.isVisible && !isCurrentEventLive()

        holder.tertiaryButton.nextFocusDownId = when {
            !source.isSelectable -> holder.secondaryButton.id
            else -> holder.primaryButton.id
        }
    }

    /**
     * Returns isFavorite() of the entry at findCurrentEventIndex(), or false when that entry is a
     * header or the list is empty.
     */
    private fun isCurrentEventLive(): Boolean {
        val current = epgEvents.getOrNull(findCurrentEventIndex()) as? EpgEvent
        return current?.isFavorite() ?: false
    }

    /**
     * Acts on the primary button's current action state: a notification is added or removed, or a
     * replay is sent and focus returns to the card. Any other state does nothing.
     */
    private fun onButtonClick(
        button: ActionTvButton,
        holder: ViewHolder
    ) {
        val event = getEventAt(holder)

        when (button.actionState) {
            ActionState.NOTIFICATION -> {
                event?.let {
                    onTvGridClickListener.onAction(PlaybackAction.Notification(it, true))
                }
            }

            ActionState.REMOVE_NOTIFICATION -> {
                event?.let {
                    onTvGridClickListener.onAction(PlaybackAction.Notification(it, false))
                }
            }

            ActionState.REPLAY -> {
                event?.let {
                    onTvGridClickListener.onAction(PlaybackAction.ProgramReplayButton(it))
                }

                holder.itemView.requestFocus()
            }

            else -> Unit
        }
    }

    /**
     * Acts only in the PLAY state; focus returns to the card even when no event is bound.
     */
    private fun onPlayClick(
        button: ActionTvButton,
        holder: ViewHolder
    ) {
        if (button.actionState == ActionState.PLAY) {
            getEventAt(holder)?.let { event: EpgEvent ->
                onTvGridClickListener.onAction(PlaybackAction.ProgramPlayLive(event))
            }
            holder.itemView.requestFocus()
        }
    }

    /**
     * The info button always opens the content card for the bound event.
     */
    private fun onInfoClick(holder: ViewHolder) {
        getEventAt(holder)?.let {
            onTvGridClickListener.onAction(PlaybackAction.ContentCardButton(it, holder.itemView))
        }
    }
}
