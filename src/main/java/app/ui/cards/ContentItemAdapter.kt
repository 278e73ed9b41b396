/*
 * Shows search program groups as two-text cards with an icon. onCreateViewHolder inflates the
 * layout once per holder, and onBindViewHolder refills the reused holder with the group's poster,
 * name and channel name. Unlike the collection cards, the title is the bare channel name with no
 * time label.
 */
package app.ui.cards

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.search3.SearchItem
import app.ui.base.BaseAdapter
import app.ui.base.ChBanRiverEfficientAdapter
import app.ui.binding.TwoTextIconBinding

@SuppressLint("CheckResult")
class ContentItemAdapter : BaseAdapter<TwoTextIconBinding, SearchItem.SearchProgramGroup>() {

    /**
     * Returns the same icon view that bindItem loads the poster into.
     */
    override fun getMainImage(binding: TwoTextIconBinding): AppCompatImageView {
        return binding.icon

    }

    override fun onCreateViewHolder(parent: ViewGroup): ChBanRiverEfficientAdapter.Holder {
        val inflater = LayoutInflater.from(parent.context)
        return TwoTextIconBinding.inflate(inflater, parent, false).let { ChBanRiverEfficientAdapter.Holder(it) }
    }

    override fun onBindViewHolder(binding: TwoTextIconBinding, item: SearchItem.SearchProgramGroup) {
        binding.bindItem(item)
    }

    private fun TwoTextIconBinding.bindItem(
        item: SearchItem.SearchProgramGroup
    ) {
        loadImage(icon, item.posterUrl)
        subtitleText.text = item.name
        // Set on every bind so a reused holder never keeps the previous item's channel.
        titleText.text = item.channelName
    }
}
