/*
 * Binds a list of TV channels to RecyclerView rows, using ChannelItemViewDecorator to build each
 * view holder and to handle focus and alpha. Binding fills in the name and number, loads the
 * banner through Glide, subscribes to the channel's current EPG event for the program title, start
 * time and progress, and marks the row inactive when isMdsOnline is false or the channel is
 * unpaid. Focus and click events go to the grid listeners along with the channel at the holder's
 * current adapter position. Each holder keeps one EPG subscription in currentEventDisposable,
 * which is replaced on every bind and released on recycle or detach. isMdsOnline is read only at
 * bind time and in isChanelNotActive, so after setLostSignal, rows that are already bound keep
 * their old state until they are rebound.
 */
package com.zenrorio.phoenix.tv.view.tv.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.drminteractorlib.ContentDesc
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.tv.utils.TimeUtils
import com.zenrorio.phoenix.tv.view.tv.decorators.item.ChannelItemViewDecorator
import com.zenrorio.phoenix.tv.view.tv.decorators.item.ChannelItemViewDecorator.ViewHolder
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnTvGridClickListener
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnTvGridFocusChangeListener
import com.zenrorio.phoenix.tv.view.tv.interfaces.PlayEvent
import com.zenrorio.phoenix.tv.view.tv.interfaces.TvGridClass
import com.zenrorio.phoenix.util.GlideApp
import com.zenrorio.phoenix.util.deleteOnDestroyExt
import com.zenrorio.phoenix.util.loge
import com.zenrorio.phoenix.util.logd
import com.zenrorio.phoenix.util.unsubscribeOnDestroyExt
import com.zenrorio.tricoloronline.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

class ChannelAdapter(private val channels: List<Channel>,
                     private var isMdsOnline: Boolean,
                     private val onClickListener: OnTvGridClickListener,
                     private val onTvGridFocusChangeListener: OnTvGridFocusChangeListener) : RecyclerView.Adapter<ViewHolder>(), TvAdapter {

    companion object {
        val TAG: String = ChannelAdapter::class.java.simpleName
    }

    /**
     * When true, isNewFocused always returns false, although it still records the newly focused
     * view.
     */
    var isBlockCheckIsNewFocused = false

    private val channelItemViewDecorator = ChannelItemViewDecorator()

    /**
     * The view that last received focus, used to tell a fresh focus apart from focus returning to
     * the same row.
     */
    private var lastFocused: View? = null
    private var widthImage: Int = 0
    private var heightImage: Int = 0

    /**
     * Property initializers and init blocks run in declaration order, so widthImage and
     * heightImage are still 0 here. The init block reapplies override once initDimens has read the
     * real sizes.
     */
    private var options = RequestOptions().override(widthImage, heightImage).error(R.drawable.default_banner_320x180)

    init {
        initDimens()
        options = options.override(widthImage, heightImage)
    }

    private fun initDimens() {
        App.context.resources.let {
            widthImage = it.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_width)
            heightImage = it.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_height)
        }
    }

    /**
     * Matches by id rather than by object equality, then takes the index of the match, so it
     * returns -1 when no channel has that id.
     */
    fun getChannelPosition(currentChannel: Channel): Int {
        val result = findChannelFromChannels(currentChannel, channels)
        return channels.indexOf(result)
    }

    private fun findChannelFromChannels(foundChannel: Channel, channels: List<Channel>): Channel? {
        return channels.find { it.id == foundChannel.id }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.tv_fragment_rv_channels_item, parent, false)

        val viewHolder = channelItemViewDecorator.getViewHolder(view)

        setFocusListener(viewHolder)
        setClickListener(viewHolder)

        return viewHolder
    }

    private fun setFocusListener(viewHolder: ViewHolder) {

        // The focus event is forwarded only while the holder is bound to a valid position. The
        // bottom margin is recalculated on both focus gain and focus loss.
        channelItemViewDecorator.setOnFocusChangeListener(viewHolder, View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (hasFocus) {
                App.logger.d(TAG, "dbChannel focused ")
                if (viewHolder.adapterPosition != RecyclerView.NO_POSITION)
                    onTvGridFocusChangeListener.onFocusChange(TvGridClass.CHANNELS, channels[viewHolder.adapterPosition], isNewFocused(view))
            }
            updateBottomMargin(viewHolder)
        })
    }

    // The last item gets extra space below it
    private fun updateBottomMargin(viewHolder: ViewHolder) {
        val itemView = viewHolder.itemView
        val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // For example, an item 200 px tall gets a margin of 200 * 0.2 / 2 = 20 px.
        if (viewHolder.adapterPosition == channels.size - 1) {
            params.bottomMargin = (itemView.height * 0.2 / 2).toInt()
        } else params.bottomMargin = 0
    }

    private fun setClickListener(viewHolder: ViewHolder) {
        viewHolder.itemView.setOnClickListener {
            onClickListener.onClick(PlayEvent(TvGridClass.CHANNELS, channels[viewHolder.adapterPosition]))
        }
    }

    @SuppressLint("CheckResult")
    private fun updateTimers(viewHolder: ViewHolder) {
        if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        // The previous subscription is released before a new one is made, so a rebound holder does
        // not keep receiving events for the channel it showed before.
        viewHolder.currentEventDisposable?.let {
            it.deleteOnDestroyExt()
        }

        // Results are delivered on the main thread because the callback writes to views. An error
        // is only logged, and the row's text changes only when an event arrives.
        viewHolder.currentEventDisposable =
                App.instance.epgProvider.getCurrentEventObservable(channels[viewHolder.adapterPosition])
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { currentEpgEvent, e ->
                            e?.let {
                                "updateTimers: e: ${it.message}".loge(TAG)
                            }
                            if (currentEpgEvent != null) {
                                viewHolder.channelProgram.text = currentEpgEvent.name
                                setTime(viewHolder, currentEpgEvent)
                            }
                        }
        viewHolder.currentEventDisposable?.unsubscribeOnDestroyExt()
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Clears the program fields so a reused holder does not show the previous channel's
        // program before its new EPG result arrives.
        holder.channelProgram.text = ""
        holder.channelProgramStartTime.text = ""
        holder.programProgressBar.progress = 0
        holder.currentEventDisposable?.deleteOnDestroyExt()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The alpha follows the focus state of the container, because a recycled view may still be
        // focused when it is rebound.
        channelItemViewDecorator.setAlpha(viewHolder.itemContainer.isFocused, viewHolder)

        setChannelData(viewHolder, position)
        loadAndSetImage(viewHolder, position)
        // The signal state is recomputed from isMdsOnline on every bind, so a call to
        // setLostSignal shows up only in rows bound after it.
        setActiveState(viewHolder, isLostMainSignal(), channels[position])

    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        holder.currentEventDisposable?.deleteOnDestroyExt()
        super.onViewDetachedFromWindow(holder)
    }

    private fun setActiveState(viewHolder: ViewHolder, lostSignal: Pair<Boolean, Int>, channel: Channel) {
        val lostSignalIcon = viewHolder.itemView.findViewById<ImageView>(R.id.lost_signal_image)

        // Lost signal takes priority: an unpaid channel shows the no-OTT icon rather than the
        // no-pay icon while the MDS is offline.
        if (lostSignal.first) {
            setChannelLostSignal(viewHolder, lostSignalIcon, lostSignal)
        } else if (channel.liveOTTContentStatus == ContentDesc.ContentStatus.UNPAID) {
            setChannelNotPaid(viewHolder, lostSignalIcon)
        } else {
            setChannelActiveAndPaid(viewHolder, lostSignalIcon)
        }
    }

    private fun setChannelLostSignal(viewHolder: ViewHolder, lostSignalIcon: ImageView, lostSignal: Pair<Boolean, Int>) {
        lostSignalIcon.setImageResource(lostSignal.second)
        lostSignalIcon.visibility = View.VISIBLE
        viewHolder.setIsNotActive(true)
    }

    private fun setChannelActiveAndPaid(viewHolder: ViewHolder, lostSignalIcon: ImageView) {
        lostSignalIcon.visibility = View.INVISIBLE
        viewHolder.setIsNotActive(false)
    }

    private fun setChannelNotPaid(viewHolder: ViewHolder, lostSignalIcon: ImageView) {
        lostSignalIcon.setImageResource(R.drawable.ic_no_pay)
        lostSignalIcon.visibility = View.VISIBLE
        viewHolder.setIsNotActive(true)
    }

    /**
     * The icon value of -1 is returned only together with false, and callers read second only when
     * first is true.
     */
    private fun isLostMainSignal(): Pair<Boolean, Int> {
        var isLost = false
        var icon = -1
        if (!isMdsOnline) {
            isLost = true
            icon = R.drawable.ic_no_ott
        }

        return Pair(isLost, icon)
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    private fun setChannelData(viewHolder: ViewHolder, channelPosition: Int) {
        val channel = channels[channelPosition]
        viewHolder.channelName.text = channel.name
        // An lcn of -1 means no number, and in that case the field is cleared.
        if (channel.lcn != -1) {
            viewHolder.channelLcnNumber.text = String.format(Locale.getDefault(), "%d", channel.lcn)
        } else {
            viewHolder.channelLcnNumber.text = ""
        }
        updateTimers(viewHolder)
    }

    private fun setTime(viewHolder: ViewHolder, currentEpgEvent: EpgEvent) {
        viewHolder.channelProgramStartTime.text = TimeUtils.formatProgramStartTime(currentEpgEvent.startTime)
        // The maximum is the event's length and the progress is the time elapsed since it started,
        // both in the units of startTime and endTime compared with System.currentTimeMillis(). For
        // example, an event lasting 3,600,000 with 900,000 elapsed fills a quarter of the bar.
        viewHolder.programProgressBar.max = (currentEpgEvent.endTime - currentEpgEvent.startTime).toInt()
        viewHolder.programProgressBar.progress = (System.currentTimeMillis() - currentEpgEvent.startTime).toInt()
    }

    private fun loadAndSetImage(viewHolder: ViewHolder, currentChannel: Int) {
        GlideApp.with(viewHolder.itemView.context)
                .load(channels[currentChannel].bannerUrl)
                .apply(options)
                .into(viewHolder.channelImage)
    }

    fun getChannelForPosition(position: Int): Channel = channels[position]

    /**
     * Uses the same two conditions as setActiveState, so it returns true exactly when a row at
     * this position would be drawn as inactive.
     */
    fun isChanelNotActive(selectedPosition: Int): Boolean? {
        val channel: Channel? = channels[selectedPosition]
        return isLostMainSignal().first || channel?.liveOTTContentStatus == ContentDesc.ContentStatus.UNPAID

    }

    fun setLostSignal(isMdsOnline: Boolean) {
        this.isMdsOnline = isMdsOnline
    }

    private fun isNewFocused(view: View): Boolean {
        // For example, focusing A gives true and records A; focusing A again gives false; then
        // focusing B gives true and records B.
        val isNewFocused = !(lastFocused != null && lastFocused == view)

        if (isNewFocused) {
            lastFocused = view
        }
        "isBlockCheckIsNewFocused: $isBlockCheckIsNewFocused".logd(TAG)
        return if (isBlockCheckIsNewFocused) {
            false
        } else isNewFocused

    }
}
