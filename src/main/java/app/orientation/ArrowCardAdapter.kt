/*
 * Shows a "show all" arrow card in a row of content cards. The constructor's orientation picks the
 * layout spec once. createViewHolder sizes each inflated card from that spec. Binding ignores the
 * item and writes a fixed localized caption.
 */
package app.orientation

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.adapters.BaseCardAdapter
import app.layouts.GenreMapper
import app.layouts.HorizontalArrowLayout
import app.layouts.PlayerParams2
import app.layouts.SquareArrowLayout
import app.ui.binding.TextPairBinding

class ArrowCardAdapter(arrowCardType: Orientation = Orientation.VERTICAL) : BaseCardAdapter() {
    /**
     * VERTICAL maps to GenreMapper, HORIZONTAL to HorizontalArrowLayout and SQUARE to
     * SquareArrowLayout; the choice is fixed for the adapter's lifetime.
     */
    private val  arrowLayout = when(arrowCardType){
        Orientation.VERTICAL -> GenreMapper
        Orientation.HORIZONTAL -> HorizontalArrowLayout
        Orientation.SQUARE -> SquareArrowLayout
    }
    override val layoutSpec: PlayerParams2
        get() = arrowLayout

    override fun bind(binding: ViewBinding, item: Any) {
        (binding as TextPairBinding).bindArrowCard(item)
    }

    override fun createViewHolder(parent: ViewGroup): BaseCardAdapter.ViewHolder {
        val binding =
            TextPairBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The spec is resolved against the card's context, and its width and height overwrite the
        // layout params created by inflating against the parent.
        val layout = layoutSpec.layout(binding.root.context)
        binding.root.apply {
            layoutParams.width = layout.width
            layoutParams.height = layout.height
        }
        return ViewHolder(binding)
    }

    override fun getImageView(binding: ViewBinding): ImageView? =
        (binding as TextPairBinding).getCardImage()

    // Puts every word of the caption on its own line.
    fun TextPairBinding.bindArrowCard(item: Any) {
        // The item is not read. A caption such as "a b c" becomes three lines "a", "b" and "c".
        val text = root.resources.getString(R.string.action_show_all)
            .split(" ")
            .joinToString("\n")
        this.text.text = text
    }


    /**
     * The arrow card has no image, so callers of getImageView always get null here.
     */
    fun TextPairBinding.getCardImage() : ImageView? = null
}
