/*
 * Binds channel ids to horizontal channel cards by looking up each channel in ChannelsProvider.
 * The lookup gives the poster, the name, a new-channel badge and, through the content status, a
 * pay icon. onCreateViewHolder is overridden to make a ChannelCardViewHolder whose view binding is
 * built once. bindViewHolder relies on that holder type. Unbinding clears the image through the
 * base class and then hides the badge.
 */
package com.zenrorio.ui.presenters.card.horizontal

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.databinding.ChannelImageViewCardBinding
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.ui.presenters.card.base.HorizontalCardPresenter
import org.koin.core.component.KoinComponent

class ChannelCardPresenter(
    private val channelsProvider: ChannelsProvider
) : HorizontalCardPresenter<ChannelIds>(), KoinComponent {

    companion object {
        val TAG = "ChannelCardPresenter"
    }

    override val layoutId = R.layout.channel_image_view_card

    private fun setIsNewChannel(textView: TextView?, isNew: Boolean) {
        textView?.visibility = isNew.then(View.VISIBLE, View.GONE)
    }

    private fun setText(textView: TextView?, text: String?) {
        textView?.let { it.text = text }
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: ChannelIds) {
        // When the provider returns no channel for item.id, the card is left as it is.
        channelsProvider.getChannelByMdsId(item.id)?.let { data ->
            val channelViewHolder = viewHolder as ChannelCardViewHolder
            setIsNewChannel(channelViewHolder.binding.isNew, data.isNew)
            setImage(channelViewHolder.binding.mainImage, data.posterUrl)
            setText(channelViewHolder.binding.infoText, data.name)
            updateCurrentStatus(channelViewHolder.binding.statusPayImage, data.contentId)
        }
    }

    private fun updateCurrentStatus(imageView: ImageView, contentId: String?) {
        channelsProvider.getContentStatusForChannel(contentId).isPayed().run {
            // The arguments to then are in the opposite order from setIsNewChannel, so a true
            // isPayed() gives this icon the visibility that a false isNew gives the badge.
            imageView.visibility = then(View.GONE, View.VISIBLE)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val cardView = getLayoutView(parent.context, parent)
        // super is not called here, so the base background reset is repeated on the binding root.
        return ChannelCardViewHolder(cardView).apply {
            updateBackGroundColor(this.binding.root)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // super runs first so the Glide request is cleared before the badge is reset.
        super.onUnbindViewHolder(viewHolder)
        val channelViewHolder = (viewHolder as ChannelCardViewHolder?)
        channelViewHolder?.binding?.isNew?.let { setIsNewChannel(it, false) }
    }

    private class ChannelCardViewHolder(view: View) : Presenter.ViewHolder(view) {
        /**
         * The binding is built once per view, so binds reuse its references instead of searching
         * the hierarchy.
         */
        val binding = ChannelImageViewCardBinding.bind(view)
    }
}
