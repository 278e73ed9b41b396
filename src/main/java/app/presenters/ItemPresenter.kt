package app.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.leanback.widget.Presenter
import app.ui.binding.ImageTextPairBinding

abstract class ItemPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = ImageTextPairBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    /**
     * The views are looked up once when the holder is created, not again on each bind.
     */
    class ItemViewHolder(binding: ImageTextPairBinding) : Presenter.ViewHolder(binding.root) {
        val titleView: TextView = binding.titleText
        val valueView: TextView = binding.textView
        val imageView: ImageView = binding.image
    }

    /**
     * A null title or value clears the text, so a recycled holder never keeps the previous item's
     * text.
     */
    fun bindItem(viewHolder: ItemViewHolder, @DrawableRes imageRes: Int, title: String?, value: String?) {
        viewHolder.imageView.setImageResource(imageRes)
        viewHolder.titleView.text = title
        viewHolder.valueView.text = value
    }
}
