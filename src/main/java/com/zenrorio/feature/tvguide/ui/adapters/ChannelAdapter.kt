/*
 * Binds channel rows in a TV guide list, filling in each row's name, number, new badge, poster,
 * pay-status icon and current programme with a progress bar. Focus and click listeners are
 * attached once when a holder is created, and they look up the channel from the holder's position
 * when the event fires. Each row's current-event subscription starts in updateTimers, which runs
 * on bind and on attach. Detach, recycling and the next updateTimers call dispose that
 * subscription. A focus request stored by requestFocusForPosition is applied when the matching row
 * attaches, and the online flag set through setLostSignal feeds isChanelNotActive.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.feature.architecture.ext.deleteOnDestroyExt
import com.zenrorio.feature.architecture.ext.unsubscribeOnDestroyExt
import com.zenrorio.feature.tvguide.model.TvGuidClickAction
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.decorators.item.ChannelItemViewDecorator
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridClickListener
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridFocusChangeListener
import com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import com.zenrorio.walle.ContentStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

class ChannelAdapter(
    private val epgProvider: IEpgProvider,
    private var isMdsOnline: Boolean,
    private val onClickListener: OnTvGridClickListener,
    private val onTvGridFocusChangeListener: OnTvGridFocusChangeListener,
    private val channelsProvider: ChannelsProvider,
    private val tvPlayerButtonsStateValidator: TvPlayerButtonsStateValidator,
    private val logger: Logger,
    private val resourcesProvider: ResourcesProvider,
) :
    BaseRecyclerViewAdapter<Channel, ChannelItemViewDecorator.ViewHolder>() {

    private var widthImage = 0
    private var heightImage = 0
    private var options: RequestOptions

    private val channelItemViewDecorator = ChannelItemViewDecorator()
    /**
     * Row index waiting for focus; null means no request is pending. It is cleared when that row
     * attaches or when any row gains focus.
     */
    private var requestedPositionToFocus: Int? = null
    /**
     * While true, isNewFocused returns false, so focus changes are reported to the listener as not
     * new.
     */
    var isBlockCheckIsNewFocused = false
    private var lastFocused: View? = null

    init {
        // Must run before the options are built, because override reads widthImage and
        // heightImage; calling it afterwards would request a 0x0 size.
        initDimens()
        options = RequestOptions()
            .override(widthImage, heightImage)
            .error(R.drawable.default_banner_320x180)
        logger.d(TAG, "instantiated")
    }

    /**
     * Linear search that matches on id rather than object equality and returns the first hit. It
     * returns -1 when the list is empty or no id matches.
     */
    private fun findChannelIndex(currentChannel: Channel): Int {
        val channels = items
        for (i in channels.indices) {
            if (channels[i].id == currentChannel.id) {
                return i
            }
        }
        return -1
    }

    private fun initDimens() {
        widthImage =
            resourcesProvider.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_width)
        heightImage =
            resourcesProvider.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_height)
    }

    private fun isLostMainSignal(): Boolean {
        return !isMdsOnline
    }

    private fun isNewFocused(): Boolean {
        logger.d(TAG, "isBlockCheckIsNewFocused: $isBlockCheckIsNewFocused")
        return !isBlockCheckIsNewFocused
    }

    private fun loadAndSetImage(holder: ChannelItemViewDecorator.ViewHolder, position: Int) {

        items.getOrNull(position)?.let {
            // The application context ties the request to the app lifecycle rather than to the
            // screen. The options size the image to the icon dimensions and show the default
            // banner on error.
            Glide.with(holder.itemView.context.applicationContext)
                .load(it.posterUrl)
                .apply(options)
                .into(holder.channelImage)

        }
    }

    private fun setActiveState(holder: ChannelItemViewDecorator.ViewHolder, channel: Channel) {
        val imageView: ImageView = holder.itemView.findViewById(R.id.status_pay_image)

        // Unpaid and unknown live statuses both show the ruble icon. Any other status uses
        // INVISIBLE, which keeps the icon's space in the layout.
        when (channelsProvider.getContentStatusForChannel(channel.contentId).live) {
            ContentStatus.CS_UNPAID -> {
                setChannelNotPaid(imageView)
            }
            ContentStatus.CS_UNKNOWN -> {
                setChannelNotPaid(imageView)
            }
            else -> imageView.visibility = View.INVISIBLE
        }

    }

    private fun setChannelData(holder: ChannelItemViewDecorator.ViewHolder, position: Int) {
        items.getOrNull(position)?.let {
            holder.channelName.text = it.name
            holder.isNew.visibility = if (it.isNew) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val lcn = it.lcn
            // An lcn of -1 clears the number view.
            if (lcn != -1) {
                holder.channelLcnNumber.text = String.format(Locale.getDefault(), "%d", lcn)
            } else {
                holder.channelLcnNumber.text = ""
            }
            updateTimers(holder)
        }
    }

    private fun setChannelNotPaid(imageView: ImageView) {
        imageView.setImageResource(R.drawable.ic_ruble)
        imageView.visibility = View.VISIBLE
    }

    private fun setClickListener(viewHolder: ChannelItemViewDecorator.ViewHolder) {
        // The position is read at click time, so a row that has moved acts on the channel it now
        // shows. With no valid position getOrNull yields null and the click does nothing.
        viewHolder.itemView.setOnClickListener { _: View? ->
            items.getOrNull(viewHolder.bindingAdapterPosition)?.also { channel ->
                if (tvPlayerButtonsStateValidator(channel).isLiveEnabled) {
                    onClickListener.onClick(TvGuidClickAction.ChannelPlay(channel = channel))
                } else {
                    // When live playback is not enabled, the click opens the content card for the
                    // current EPG event. It is ignored if the channel has no serviceID or no
                    // current event.
                    channel.serviceID?.let(epgProvider::getCurrentForChannel)?.also {
                        onClickListener.onClick(
                            TvGuidClickAction.ContentCardButton(
                                epgEvent = it,
                                lastFocused = viewHolder.itemView
                            )
                        )
                    }
                }
            }
        }
    }

    private fun setFocusListener(viewHolder: ChannelItemViewDecorator.ViewHolder) {
        channelItemViewDecorator.setOnFocusChangeListener(viewHolder) { _, hasFocus: Boolean ->
            if (hasFocus) {
                logger.d(TAG, "dbChannel focused ")

                // This can be NO_POSITION during layout changes, and then no focus callback is
                // sent.
                val position = viewHolder.absoluteAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onTvGridFocusChangeListener.onFocusChange(
                        TvGridClass.CHANNELS, items.getOrNull(position), isNewFocused()
                    )
                }
                // Any focus gain drops a pending request, so a row attached later will not pull
                // focus away.
                requestedPositionToFocus = null
            }
            // Runs on both focus gain and focus loss.
            updateBottomMargin(viewHolder)
        }
    }

    private fun setTime(holder: ChannelItemViewDecorator.ViewHolder, epgEvent: EpgEvent) {
        holder.channelProgramStartTime.text = TimeUtils.formatProgramStartTime(epgEvent.startTime)
        // Both values are in milliseconds. For an event from 10:00 to 11:00 viewed at 10:15, max
        // is 3,600,000 and progress is 900,000, so the bar is a quarter full.
        holder.programProgressBar.max = (epgEvent.endTime - epgEvent.startTime).toInt()
        holder.programProgressBar.progress =
            (System.currentTimeMillis() - epgEvent.startTime).toInt()
    }

    // The last item gets extra space below it (a tenth of its height).
    private fun updateBottomMargin(viewHolder: ChannelItemViewDecorator.ViewHolder) {
        val lp =
            viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // For a 180 px row this gives 18 px. With an empty list size - 1 is -1, which no valid
        // position matches.
        if (viewHolder.absoluteAdapterPosition == items.size - 1) {
            lp.bottomMargin = (viewHolder.itemView.height * 0.2 / 2).toInt()
        } else {
            lp.bottomMargin = 0
        }
    }

    private fun updateTimers(viewHolder: ChannelItemViewDecorator.ViewHolder) {
        if (viewHolder.absoluteAdapterPosition != RecyclerView.NO_POSITION) {
            // Drops the previous subscription before a new one is made, so a rebound row does not
            // keep updates for an old channel.
            viewHolder.currentEventDisposable?.deleteOnDestroyExt()
            items.getOrNull(viewHolder.absoluteAdapterPosition)?.also { currentChannel ->
                currentChannel.serviceID?.let(epgProvider::getCurrentForChannel)
                    ?.also {
                        viewHolder.currentEventDisposable = epgProvider
                            .getCurrentEventObservable(currentChannel)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { epgEvent, e ->
                                e?.also {
                                    logger.e(
                                        TAG,
                                        "updateTimers: e: ${it.message}, currentChannel: $currentChannel",
                                        e
                                    )
                                }
                                epgEvent?.also {
                                    logger.d(
                                        TAG,
                                        "updateTimers: success, currentChannel: ${currentChannel.name}"
                                    )
                                    viewHolder.channelProgram.text = it.name
                                    setTime(viewHolder, it)
                                }
                            }
                        viewHolder.currentEventDisposable
                            ?.unsubscribeOnDestroyExt()
                    }
            }
        }
    }

    fun getChannelForPosition(position: Int): Channel? {
        return items.getOrNull(position)
    }

    fun getChannelPosition(currentChannel: Channel): Int {
        return findChannelIndex(currentChannel)
    }

    /**
     * True when the main signal is lost, which applies to every channel, or when the live status
     * is unpaid. Unknown status counts as active here, and a position outside the list returns
     * false.
     */
    fun isChanelNotActive(selectedPosition: Int): Boolean {
        return items.getOrNull(selectedPosition)?.let {
            val status = channelsProvider.getContentStatusForChannel(it.contentId).live
            isLostMainSignal() || status == ContentStatus.CS_UNPAID
        } ?: false
    }

    override fun onBindViewHolder(
        holder: ChannelItemViewDecorator.ViewHolder,
        position: Int
    ) {
        // Sets alpha from the container's focus state at bind time, so a recycled row matches its
        // current focus.
        channelItemViewDecorator.setAlpha(holder.itemContainer.isFocused, holder)
        setChannelData(holder, position)
        loadAndSetImage(holder, position)

        items.getOrNull(position)?.also {
            setActiveState(holder, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelItemViewDecorator.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val mView = inflater.inflate(R.layout.item_fragment_tv_channel, parent, false)
        return channelItemViewDecorator.getViewHolder(mView).also {
            setFocusListener(it)
            setClickListener(it)
        }
    }

    override fun onViewAttachedToWindow(holder: ChannelItemViewDecorator.ViewHolder) {
        val position = holder.absoluteAdapterPosition
        // The request is consumed only when a row attaches at exactly the stored index.
        if (requestedPositionToFocus != null && position == requestedPositionToFocus) {
            holder.root.requestFocus()
            logger.d(TAG, "requested focus for index $requestedPositionToFocus")
            requestedPositionToFocus = null
        }
        // Restarts programme updates that onViewDetachedFromWindow stopped.
        updateTimers(holder)
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: ChannelItemViewDecorator.ViewHolder) {
        holder.currentEventDisposable?.deleteOnDestroyExt()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: ChannelItemViewDecorator.ViewHolder) {
        super.onViewRecycled(holder)
        // Clears programme fields so a reused row does not show the previous channel's programme
        // before its new event arrives.
        holder.channelProgram.text = ""
        holder.channelProgramStartTime.text = ""
        holder.programProgressBar.progress = 0
        holder.currentEventDisposable?.deleteOnDestroyExt()
    }

    fun requestFocusForPosition(position: Int) {
        // Only stores the index. Focus moves when a row at that position next attaches, so a row
        // that is already attached is not focused by this call.
        requestedPositionToFocus = position
    }

    fun setLostSignal(isMdsOnline: Boolean) {
        // Passing false makes isLostMainSignal true, and isChanelNotActive then reports every
        // channel as not active. Rows already bound are not redrawn by this call.
        this.isMdsOnline = isMdsOnline
    }

    companion object {
        val TAG: String = "ChannelAdapter"
    }
}
