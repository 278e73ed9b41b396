/*
 * Presents any recommendation as a card with its poster in the icon and its name in the text,
 * using the same layout as the channel card.
 */
package app.ui.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.zenrorio.showcase.recommendations.RecommendationImpl
import app.ui.binding.ImageShiftedTextBinding
import presenter.BaseCardPresenter
import presenter.BindingPresenter

class RecommendationCardPresenter : BaseCardPresenter<ImageShiftedTextBinding, RecommendationImpl>() {
    override fun createViewHolder(parent: ViewGroup): BindingPresenter.BindingViewHolder {
        val binding =
            ImageShiftedTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingPresenter.BindingViewHolder(binding)
    }

    /**
     * posterUrl can be an empty string for IP VOD items that have no vertical poster, and
     * loadImage receives it as it is.
     */
    override fun bindItem(binding: ImageShiftedTextBinding, item: RecommendationImpl) {
        with(binding) {
            loadImage(icon, item.posterUrl)
            text.text = item.name
        }
    }

    override fun getMainImage(binding: ImageShiftedTextBinding): AppCompatImageView {
        return binding.icon
    }
}
