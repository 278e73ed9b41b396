/*
 * Renders time zone cards as an image with a title in a Leanback list, inflating one view per
 * holder and filling it on bind.
 */
package app.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.ImageTextBinding
import app.parentalcontrol.items.CardItem

class ImagePresenter : Presenter() {

    lateinit var binding: ImageTextBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = ImageTextBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        // The tag carries each view's own binding, since the binding field is overwritten on every
        // create.
        binding.root.tag = binding
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val binding = viewHolder?.view?.tag as? ImageTextBinding ?: return
        (item as? CardItem.TimeZoneCardItem)?.apply {
            binding.textView.text = title
            binding.imageView.setImageResource(imageResourceId)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) = Unit
}
