/*
 * Shows service package banners as image-and-text cards. onCreateViewHolder inflates the layout
 * and wraps it in a Holder, and onBindViewHolder loads the poster into the icon and writes the
 * package name as the single text.
 */
package app.ui.cards

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.base.BaseAdapter
import app.ui.base.ChBanRiverEfficientAdapter
import app.ui.binding.ImageShiftedTextBinding
import com.zenrorio.showcase.recommendations.RecommendationImpl

@SuppressLint("CheckResult")
class ServicePackageBannerAdapter : BaseAdapter<ImageShiftedTextBinding, RecommendationImpl.Banner.ServicePackageItem>() {

    /**
     * Declared with a plain ImageView return type, and returns the icon that bindItem fills.
     */
    override fun getMainImage(binding: ImageShiftedTextBinding): ImageView {
        return binding.icon

    }

    override fun onCreateViewHolder(parent: ViewGroup): ChBanRiverEfficientAdapter.Holder {
        val inflater = LayoutInflater.from(parent.context)
        return ImageShiftedTextBinding.inflate(inflater, parent, false)
            .let { ChBanRiverEfficientAdapter.Holder(it) }
    }

    override fun onBindViewHolder(binding: ImageShiftedTextBinding, item: RecommendationImpl.Banner.ServicePackageItem) {
        binding.bindItem(item)
    }

    private fun ImageShiftedTextBinding.bindItem(
        item: RecommendationImpl.Banner.ServicePackageItem
    ) {
        loadImage(icon, item.posterUrl)
        // Set on every bind so a reused holder never keeps the previous package's name.
        text.text = item.name
    }
}
