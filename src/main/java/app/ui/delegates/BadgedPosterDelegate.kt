/*
 * Binds a card showing a VOD item's poster, its name, an optional subtitle and, for numbered
 * items, a number line. createViewHolder inflates ShiftedTextBinding, and getImageView hands the
 * poster view to the base class. bindItem fills the texts again on every bind.
 */
package app.ui.delegates

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.ui.binding.ShiftedTextBinding
import com.zenrorio.tools.utils.setVisible
import app.ui.poster.CardPosterDelegate
import app.ui.poster.PosterDelegate
import app.vod3.VodItem
import org.koin.core.component.KoinComponent

class BadgedPosterDelegate : CardPosterDelegate<ShiftedTextBinding, VodItem.VodItemData>(),
    KoinComponent {

    override fun createViewHolder(parent: ViewGroup): PosterDelegate.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ShiftedTextBinding.inflate(layoutInflater, parent, false)
        val holder = PosterDelegate.ViewHolder(binding)
        return holder
    }

    override fun getImageView(binding: ShiftedTextBinding): AppCompatImageView {
        return binding.iconImage
    }

    override fun bindItem(binding: ShiftedTextBinding, item: VodItem.VodItemData) {
        val context = binding.root.context
        loadGeneralImage(binding.iconImage, item.posterUrl)
        binding.secondaryText.text = item.name
        // A null or blank subtitle makes the view INVISIBLE, so it keeps its space in the layout.
        // Any previous text stays in place but is not shown.
        binding.primaryText.setTextOrHide(item.subtitle)
        when (item) {
            is VodItem.VodItemWithNumber -> binding.titleText.run {
                // Joins the localized number label and the item's number with a space, so number 7
                // gives the label followed by " 7". Every other item type hides the title line.
                text = String.format("%s %d", context.getString(R.string.number), item.number)
                setVisible(true)
            }
            else -> binding.titleText.setVisible(false)
        }
    }

    private fun TextView.setTextOrHide(text: String?) {
        if (text.isNullOrBlank()) {
            visibility = View.INVISIBLE
        } else {
            this.text = text
            visibility = View.VISIBLE
            // The subtitle color is set again on every bind that shows it.
            val color = ContextCompat.getColor(this.context, R.color.duck_icon)
            this.setTextColor(color)
        }
    }
}
