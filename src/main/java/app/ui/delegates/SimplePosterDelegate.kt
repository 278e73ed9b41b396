/*
 * Binds a showcase recommendation as a plain icon with a caption. Unlike the card delegates, it
 * extends PosterDelegate directly and supplies SimpleImageStyle for the image. Its view holder
 * wraps an IconTextItemBinding, whose icon view is handed to the base class for image loading.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.IconTextItemBinding
import app.ui.poster.PosterDelegate
import app.ui.style.ImageStyle
import app.ui.style.SimpleImageStyle
import com.zenrorio.showcase.recommendations.RecommendationImpl as ShowcaseItem

class SimplePosterDelegate : PosterDelegate<IconTextItemBinding, ShowcaseItem>() {

    override fun getImageStyle(): ImageStyle = SimpleImageStyle

    override fun createViewHolder(parent: ViewGroup): PosterDelegate.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = IconTextItemBinding.inflate(layoutInflater, parent, false)
        val holder = PosterDelegate.ViewHolder(binding)
        return holder
    }

    override fun getImageView(binding: IconTextItemBinding): AppCompatImageView {
        return binding.icon
    }

    override fun bindItem(binding: IconTextItemBinding, item: ShowcaseItem) {
        loadGeneralImage(binding.icon, item.posterUrl)
        // Only the recommendation's poster URL and name are used for this view.
        binding.captionText.text = item.name
    }
}
