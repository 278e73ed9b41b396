/*
 * Shows promotion banners as image-and-text cards. onCreateViewHolder inflates the layout and
 * wraps it in a Holder, and onBindViewHolder loads the poster into the icon and sets the banner
 * name as the card's only text.
 */
package app.ui.cards

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.BaseAdapter
import app.ui.base.ChBanRiverEfficientAdapter
import app.ui.binding.ImageShiftedTextBinding
import com.zenrorio.showcase.recommendations.RecommendationImpl

@SuppressLint("CheckResult")
class PromotionBannerAdapter : BaseAdapter<ImageShiftedTextBinding, RecommendationImpl.Banner.Promotion>() {

    /**
     * Hands the base adapter the same icon view that bindItem loads the poster into.
     */
    override fun getMainImage(binding: ImageShiftedTextBinding): AppCompatImageView {
        return binding.icon

    }

    override fun onCreateViewHolder(parent: ViewGroup): ChBanRiverEfficientAdapter.Holder {
        val inflater = LayoutInflater.from(parent.context)
        return ImageShiftedTextBinding.inflate(inflater, parent, false)
            .let { ChBanRiverEfficientAdapter.Holder(it) }
    }

    override fun onBindViewHolder(binding: ImageShiftedTextBinding, item: RecommendationImpl.Banner.Promotion) {
        binding.bindItem(item)
    }

    private fun ImageShiftedTextBinding.bindItem(
        item: RecommendationImpl.Banner.Promotion
    ) {
        loadImage(icon, item.posterUrl)
        // Set on every bind so a reused holder never shows the previous banner's name.
        text.text = item.name
    }
}
