/*
 * Shows poster cards made of an image and a caption, in either a wide or a poster layout. The
 * landscape flag, fixed at construction, picks both the layout spec and which binding
 * createViewHolder inflates. bind and getImageView then branch on the binding's runtime type, so
 * each works with either kind of holder.
 */
package app.orientation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.adapters.BaseCardAdapter
import app.layouts.GenreMapper
import app.layouts.HorizontalArrowLayout
import app.layouts.PlayerParams2
import com.zenrorio.feature.services.presenter.ImageTextItem
import app.ui.binding.IconTextBinding
import app.ui.binding.ImageShiftedTextBinding
import app.util2.ifElse
import com.zenrorio.tools.utils.loadImage

class PosterAdapter(private val landscape: Boolean) : BaseCardAdapter() {

    /**
     * Landscape uses GenreMapper and portrait uses HorizontalArrowLayout, chosen once when the
     * adapter is built.
     */
    override val layoutSpec: PlayerParams2 = ifElse(landscape, { GenreMapper }, { HorizontalArrowLayout })

    /**
     * Inflated without a parent, unlike the arrow and banner cards, and with no resizing from the
     * layout spec.
     */
    private fun createPosterBinding(context: Context): ImageShiftedTextBinding =
        ImageShiftedTextBinding.inflate(LayoutInflater.from(context))

    private fun createWideBinding(context: Context): IconTextBinding =
        IconTextBinding.inflate(LayoutInflater.from(context))

    /**
     * Items must be ImageTextItem, or the cast throws.
     */
    override fun bind(binding: ViewBinding, item: Any) =
        bindItem(binding, item as ImageTextItem)

    override fun createViewHolder(parent: ViewGroup): BaseCardAdapter.ViewHolder {
        // Landscape creates an IconTextBinding, and portrait creates an ImageShiftedTextBinding.
        val binding = ifElse(landscape, { createWideBinding(parent.context) }, { createPosterBinding(parent.context) })
        return ViewHolder(binding)
    }

    override fun getImageView(binding: ViewBinding): ImageView? {
        // Both binding kinds expose their poster view as icon. Any other binding type yields null.
        return when(binding) {
            is ImageShiftedTextBinding -> binding.icon
            is IconTextBinding -> binding.icon
            else -> null
        }
    }

    /**
     * Both binding kinds show the text and poster URL; other bindings are left untouched.
     */
    fun bindItem(binding: ViewBinding, item: ImageTextItem) {
        when(binding) {
            is ImageShiftedTextBinding -> {
                binding.text.text = item.text
                binding.icon.loadImage(item.posterUrl)
            }

            is IconTextBinding -> {
                // The wide layout shows the caption in captionText rather than text.
                binding.captionText.text = item.text
                binding.icon.loadImage(item.posterUrl)
            }
        }
    }
}
