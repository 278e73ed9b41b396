/*
 * Binds an EPG event to a horizontal program card. The poster goes to the main image, the event
 * name to the primary text, and the formatted start time plus channel name to the secondary text.
 * The channel is resolved through ChannelsProvider by the event's channel ID on every bind.
 */
package com.zenrorio.ui.presenters.card.horizontal

import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tv.model.CardEpgEvent
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenters.card.base.HorizontalCardPresenter

class ProgramCardPresenterImpl(
    private val channelsProvider: ChannelsProvider
) : HorizontalCardPresenter<CardEpgEvent>() {

    @LayoutRes
    override val layoutId: Int = R.layout.program_horizontal_image_view_card

    private fun setText(infoText: TextView?, name: String?) {
        infoText?.text = name
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: CardEpgEvent) {
        val currentChannel = channelsProvider.getChannelByMdsId(item.channelID)
        // The holder's view must be an ImageCardView, or this cast throws.
        val cardView = viewHolder.view as ImageCardView

        setImage(cardView.mainImage, item.posterUrl)

        setText(cardView.findViewById<TextView>(R.id.info_text), item.name)

        // A missing channel or channel name leaves only the start time, while a channel named News
        // turns start time S into "S | News".
        val channelLabel =
            currentChannel?.name?.let { channelName -> " | $channelName" } ?: ""
        setText(
            cardView.findViewById<TextView>(R.id.info_secondary_text),
            ProgramToFormatedStartTimeStringImpl.invoke(item)
                .plus(channelLabel)
        )
    }
}
