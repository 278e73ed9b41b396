/*
 * Presents a channel as a card, loading its poster into the icon and putting its name in the text
 * view. The icon is also reported as the main image.
 */
package app.ui.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.epg.model.ChannelDetails
import app.ui.binding.ImageShiftedTextBinding
import presenter.BaseCardPresenter
import presenter.BindingPresenter

class ImageCardPresenter : BaseCardPresenter<ImageShiftedTextBinding, ChannelDetails>() {
    /**
     * Inflated without attaching, because the view holder machinery adds the view to the parent
     * itself.
     */
    override fun createViewHolder(parent: ViewGroup): BindingPresenter.BindingViewHolder {
        val binding =
            ImageShiftedTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingPresenter.BindingViewHolder(binding)
    }

    override fun bindItem(binding: ImageShiftedTextBinding, item: ChannelDetails) {
        with(binding) {
            loadImage(icon, item.posterUrl)
            text.text = item.name
        }
    }

    override fun getMainImage(binding: ImageShiftedTextBinding): AppCompatImageView {
        return binding.icon
    }
}
