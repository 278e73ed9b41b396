/*
 * Binds ChannelDetails items into two-text cards with an icon on top of BaseAdapter.
 * onCreateViewHolder inflates the card layout and wraps it in a Holder, and onBindViewHolder fills
 * each reused holder with the poster, the name and a title line. The title line combines a time
 * label from a TimeLabelMapper, fetched through Koin, with the channel name.
 */
package app.ui.cards

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.epg.model.ChannelDetails
import app.tv.mapping.TimeLabelMapper
import app.ui.base.BaseAdapter
import app.ui.base.ChBanRiverEfficientAdapter
import app.ui.binding.TwoTextIconBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("CheckResult")
class CollectionItemAdapter : BaseAdapter<TwoTextIconBinding, ChannelDetails>(), KoinComponent {

    /**
     * Resolved lazily by Koin on first access, so a TimeLabelMapper must be registered before the
     * first card is bound.
     */
    private val service by inject<TimeLabelMapper>()

    override fun getMainImage(binding: TwoTextIconBinding): AppCompatImageView {
        return binding.icon

    }

    override fun onCreateViewHolder(parent: ViewGroup): ChBanRiverEfficientAdapter.Holder {
        // Passing false leaves attaching the view to the list; the parent is only used to resolve
        // layout params.
        return TwoTextIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { ChBanRiverEfficientAdapter.Holder(it) }
    }

    override fun onBindViewHolder(binding: TwoTextIconBinding, item: ChannelDetails) {
        binding.bindItem(item)
    }

    private fun TwoTextIconBinding.bindItem(
        item: ChannelDetails
    ) {
        loadImage(icon, item.posterUrl)
        subtitleText.text = item.name
        // Joins the mapper's label and the channel name with a pipe, so label L and channel C give
        // "L | C".
        titleText.text = "%s | %s".format(service.invoke(item), item.channelName)
    }
}
