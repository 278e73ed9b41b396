/*
 * Binds a list of Channel2 items into focusable channel rows and reports focus and clicks on them
 * to the TV grid listeners. Binding fills the title, number and new badge, loads the logo through
 * Glide with size-limited request options, shows a lock from the channel's live status, and
 * subscribes to the current program to fill the subtitle, start time and progress. That
 * subscription is kept in the holder's marker and released on rebind, detach and recycle. A
 * pending focus position is served when its holder attaches, while focusBlocked and focusDisabled
 * change what focus reports and playability return.
 */
package tvguide2

import com.zenrorio.R
import app.epg.CurrentFollowingSource
import app.categories.ChannelsProvider
import app.common.android.ResourceHelper
import app.playback.DurationFormatter
import app.channels.tvgrid.TvGridClickListener
import app.channels.tvgrid.TvGridFocusListener
import app.channels.tvgrid.TvGridSection
import blackout.validator.ButtonsStateValidator
import app.player.release
import app.player.releaseWithTag
import app.cards.FocusableCardPresenter
import app.cards.FocusableCardPresenter.FocusableViewHolder
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.tvguide.category.PlaybackAction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.zenrorio.walle.ContentStatus
import java.util.Locale

/**
 * Adapter to show channels.
 */
internal open class ChannelAdapter(
    private val epgProvider: CurrentFollowingSource,
    private var focusDisabled: Boolean,
    private val onClickListener: TvGridClickListener,
    private val onTvGridFocusChangeListener: TvGridFocusListener,
    private val channelsProvider: ChannelsProvider,
    private val tvPlayerButtonsStateValidator: ButtonsStateValidator,
    private val resourcesProvider: ResourceHelper,
    private val timeUtils: DurationFormatter,
) : BaseListAdapter<Channel2>() {

    /**
     * Logo size in pixels, read from dimension resources by loadDimens in init and built into
     * requestOptions.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    /**
     * Set once in init; loadLogo applies it to every logo request, resizing to imageWidth by
     * imageHeight and showing the fallback drawable on error.
     */
    private var requestOptions: RequestOptions? = null
    private val viewHolderFactory: FocusableCardPresenter = FocusableCardPresenter()

    /**
     * Position that should take focus once its holder attaches; cleared when that happens or when
     * any row gains focus.
     */
    private var pendingFocusPosition: Int? = null
    /**
     * When true, focus reports pass false as the last showSection argument.
     */
    private var focusBlocked = false

    init {
        loadDimens()
        this.requestOptions = RequestOptions().override(imageWidth, imageHeight).error(R.drawable.bg_channel_logo_color_1)
    }

    fun setPendingFocusPosition(position: Int) {
        pendingFocusPosition = position
    }

    fun setFocusBlocked(blocked: Boolean) {
        focusBlocked = blocked
    }

    fun setFocusDisabled(focusDisabled: Boolean) {
        this.focusDisabled = focusDisabled
    }

    /**
     * On focus gain the channel at the holder's position is reported under CHANNELS, and any
     * pending focus request is dropped since focus has already landed; the bottom margin is
     * recomputed on both gain and loss.
     */
    private fun onItemFocusChanged(holder: FocusableViewHolder, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val absoluteAdapterPosition = holder.absoluteAdapterPosition
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                onTvGridFocusChangeListener.showSection(
                    TvGridSection.CHANNELS,
                    getItems().getOrNull(absoluteAdapterPosition),
                    isFocusNotBlocked
                )
            }
            pendingFocusPosition = null
        }
        updateItemMargin(holder)
    }

    fun getChannel(position: Int): Channel2? {
        return getItems().getOrNull(position)
    }

    fun getChannelPosition(currentChannel: Channel2): Int {
        return indexOfChannel(currentChannel)
    }

    /**
     * A channel counts as playable whenever focus is enabled, and otherwise only when its live
     * status is CS_UNPAID; positions outside the list give false.
     */
    fun isChannelPlayable(position: Int): Boolean {
        val channel = getItems().getOrNull(position)

        return channel?.let {
            val status = channelsProvider.getContentDescription(channel.contentId.orEmpty()).liveStatus
            isFocusEnabled() || status == ContentStatus.CS_UNPAID
        } ?: false
    }


    open fun bindItem(holder: FocusableViewHolder, position: Int) {
        viewHolderFactory.updateViewAlpha(holder.container.isFocused, holder)
        bindChannel(holder, position)
        loadLogo(holder, position)
        getItems().getOrNull(position)?.let {
            updateStatusIcon(holder, it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as FocusableViewHolder, position)
    }

    open fun handleViewAttached(holder: FocusableViewHolder) {
        val absoluteAdapterPosition = holder.absoluteAdapterPosition
        // Only the holder at the pending position requests focus, on its container2, and the
        // request is then consumed so later attaches do not take focus again.
        if (pendingFocusPosition != null && absoluteAdapterPosition == pendingFocusPosition) {
            holder.container2.requestFocus()
            "requested focus for index $pendingFocusPosition"
            pendingFocusPosition = null
        }
    }

    open fun handleViewDetached(holder: FocusableViewHolder) {
        holder.marker?.let {
            holder.marker!!.release()
        }
    }

    open fun handleViewRecycled(holder: FocusableViewHolder) {
        // Clears the program fields so a reused holder shows nothing from its previous channel
        // until the new subscription delivers.
        holder.subtitleView.text = ""
        holder.timeView.text = ""
        holder.progressBar.progress = 0
        holder.marker?.let {
            holder.marker!!.release()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FocusableViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel, parent, false)
        val viewHolder = viewHolderFactory.createViewHolder(view)

        setFocusListener(viewHolder)
        setClickListener(viewHolder)
        return viewHolder
    }

    private fun updateStatusIcon(holder: FocusableViewHolder, channel: Channel2) {
        val statusIcon = holder.itemView.findViewById<ImageView>(R.id.status_icon)
        val status = channelsProvider.getContentDescription(channel.contentId.orEmpty()).liveStatus
        // Unpaid and unknown statuses both show the lock; any other status hides the icon but
        // keeps its space, as INVISIBLE rather than GONE.
        when (status) {
            ContentStatus.CS_UNPAID, ContentStatus.CS_UNKNOWN -> showLockIcon(statusIcon)
            else -> statusIcon.visibility = View.INVISIBLE
        }
    }

    private fun bindChannel(
        holder: FocusableViewHolder,
        position: Int
    ) {
        val channel = getItems().getOrNull(position)

        channel?.let {
            holder.titleView.text = channel.name

            holder.ratingView.visibility =
                if (channel.isNew) View.VISIBLE else View.GONE


            val channelNumber = channel.lcn

            // -1 is treated as "no number", and the text is cleared.
            if (channelNumber != -1) {
                holder.descriptionView.text =
                    String.format(Locale.getDefault(), "%d", channelNumber)
            } else {
                holder.descriptionView.text = ""
            }

            updateTimers(holder)
        }
    }

    private fun showLockIcon(statusIcon: ImageView) {
        statusIcon.setImageResource(R.drawable.ic_lock)
        statusIcon.visibility = View.VISIBLE
    }

    private fun setClickListener(viewHolder: FocusableViewHolder) {
        viewHolder.itemView.setOnClickListener { view ->
            onItemClick(
                viewHolder,
                view
            )
        }
    }

    private fun onItemClick(viewHolder: FocusableViewHolder, view: View) {
        // An unbound holder's position is out of range, so getOrNull returns null and the click
        // does nothing.
        val channel = getItems().getOrNull(viewHolder.bindingAdapterPosition)

        channel?.let {
            // If the validator marks the play button visible the channel is played; otherwise its
            // current event is looked up by id and, if found, opened as a content card anchored to
            // the clicked row. A channel with no id or no current event gets no action.
            if (tvPlayerButtonsStateValidator.stateForChannel(channel).isVisible) {
                onClickListener.onAction(PlaybackAction.ChannelPlay(channel))
            } else {
                val program = channel.id?.let(epgProvider::findCurrentEvent)
                program?.let {
                    onClickListener.onAction(
                        PlaybackAction.ContentCardButton(
                            program,
                            viewHolder.itemView
                        )
                    )
                }
            }
        }

    }

    private fun setFocusListener(viewHolder: FocusableViewHolder) {
        viewHolderFactory.setFocusListener(viewHolder) { v, h ->
            onItemFocusChanged(
                viewHolder,
                v,
                h
            )
        }
    }

    // Gives the last item a bottom margin of a tenth of its height.
    private fun updateItemMargin(holder: FocusableViewHolder) {
        val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        if ((holder.absoluteAdapterPosition) == getItems().size - 1) {
            // Example: a last row 120 px high gets 120 * 0.2 / 2 = 12 px.
            params.bottomMargin = ((holder.itemView.height * 0.2 / 2).toInt())
        } else {
            params.bottomMargin = (0)
        }
    }

    // Loads the channel's program and shows its title, start time and progress.
    private fun updateTimers(holder: FocusableViewHolder) {
        // Skipped for an unbound holder; any earlier marker is released first, so a rebound holder
        // does not keep the previous channel's subscription.
        if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) {
            val d = holder.marker

            if (d != null) {
                d.release()
            }

            val currentChannel = getItems().getOrNull(holder.absoluteAdapterPosition)

            currentChannel?.let {
                // The synchronous current-event lookup gates the subscription: a channel with no
                // id or no current event starts no load and keeps whatever the fields already
                // show.
                if (currentChannel.id?.let(epgProvider::findCurrentEvent) != null) {
                    val marker = epgProvider.currentEventSingle(currentChannel)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe { program: ScheduledItem?, error: Throwable? ->
                            if (error != null) {
                                "updateTimers: e: ${error.message}, currentChannel: $currentChannel"
                            }
                            if (program != null) {
                                "updateTimers: success, currentChannel: ${currentChannel.name}"

                                holder.subtitleView.text = program.name
                                bindProgramTimes(holder, program)
                            }
                        }

                    // Stored on the holder so rebind, detach and recycle can release it.
                    holder.marker = marker
                    if (holder.marker != null) {
                        holder.marker.releaseWithTag()
                    }
                }
            }
        }
    }

    private fun bindProgramTimes(holder: FocusableViewHolder, program: ScheduledItem) {
        holder.timeView.text = timeUtils.formatNullableTime(program.startTime)

        // Both values are offsets from startTime on the same clock as System.currentTimeMillis.
        // Example: a program from 1,000,000 to 4,600,000 gives max 3,600,000, and at 1,900,000 the
        // progress is 900,000, a quarter of the bar.
        val programDuration = (program.endTime - program.startTime).toInt()
        holder.progressBar.max = programDuration

        val currentProgress = (System.currentTimeMillis() - program.startTime).toInt()
        holder.progressBar.progress = currentProgress
    }

    private fun loadDimens() {
        imageWidth = resourcesProvider.getDimensionPixelSize(R.dimen.channel_logo_width)
        imageHeight = resourcesProvider.getDimensionPixelSize(R.dimen.channel_logo_height)
    }

    private fun indexOfChannel(channel: Channel2): Int {
        // Matches by id rather than by equality and returns -1 when no channel has that id.
        return getItems().indexOf(getItems().firstOrNull { it.id == channel.id })
    }

    private fun isFocusEnabled(): Boolean {
        return !focusDisabled
    }

    private val isFocusNotBlocked: Boolean
        get() {
            "isBlockCheckIsNewFocused: $focusBlocked"
            return !focusBlocked
        }

    private fun loadLogo(itemViewHolder: FocusableViewHolder, position: Int) {
        val channel = getItems().getOrNull(position)

        channel?.let {
            // The application context ties the image request to the application rather than to
            // this row's screen.
            Glide.with(itemViewHolder.itemView.context.applicationContext)
                .load(channel.posterUrl)
                .apply(requestOptions!!)
                .into(itemViewHolder.logoView)
        }
    }

    /**
     * Each lifecycle callback casts to FocusableViewHolder, the type onCreateViewHolder creates,
     * and forwards to an open handler that subclasses can override.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        handleViewAttached(holder as FocusableViewHolder)
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        handleViewDetached(holder as FocusableViewHolder)
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        handleViewRecycled(holder as FocusableViewHolder)
    }

    companion object {
        val TAG: String = ChannelAdapter::class.java.simpleName
    }
}
