package app.ui.base

import android.widget.ImageView
import androidx.leanback.widget.Presenter
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide

/**
 * A card presenter that binds items of type [T] to a [B] binding and loads the card's main image,
 * which is cleared when the card is unbound.
 */
abstract class BaseAdapter<B : ViewBinding, T> : ChBanRiverEfficientAdapter() {

    abstract fun getMainImage(binding: B): ImageView

    abstract fun onBindViewHolder(binding: B, item: T)

    @Suppress("UNCHECKED_CAST")
    final override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        onBindViewHolder((viewHolder as Holder).binding as B, item as T)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        val image = getMainImage((viewHolder as Holder).binding as B)
        Glide.with(image).clear(image)
    }

    protected fun loadImage(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }
}
