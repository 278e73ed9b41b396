/*
 * Shows a recommendation banner as a single image. BannerLayout is reported as the layout spec,
 * and bind loads the banner's poster into the root view.
 */
package app.orientation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.adapters.BaseCardAdapter
import app.layouts.BannerLayout
import app.layouts.PlayerParams2
import app.ui.binding.ImageOnlyBinding
import com.zenrorio.tools.utils.loadImage
import com.zenrorio.showcase.recommendations.RecommendationImpl

class BannerAdapter : BaseCardAdapter() {
    override val layoutSpec: PlayerParams2
        get() = BannerLayout

    /**
     * Items must be RecommendationImpl.Banner, or the cast throws.
     */
    override fun bind(binding: ViewBinding, item: Any) {
        (binding as ImageOnlyBinding).bindBanner(item as RecommendationImpl.Banner)
    }

    override fun createViewHolder(parent: ViewGroup): BaseCardAdapter.ViewHolder {
        // The view keeps the size given by its inflated layout; BannerLayout is not applied here.
        val binding = ImageOnlyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getImageView(binding: ViewBinding): ImageView? =
        (binding as ImageOnlyBinding).getBannerImage()


    fun ImageOnlyBinding.bindBanner(item: RecommendationImpl.Banner) {
        root.loadImage(item.posterUrl)
    }

    /**
     * The binding's root is itself the ImageView, so the same view is loaded and returned.
     */
    fun ImageOnlyBinding.getBannerImage(): ImageView = root
}
