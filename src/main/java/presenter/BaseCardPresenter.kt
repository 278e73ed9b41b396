package presenter

import android.widget.ImageView
import androidx.leanback.widget.Presenter
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide

/**
 * A card presenter that binds items of type [T] to a [B] binding and loads the card's main image,
 * which is cleared when the card is unbound.
 */
abstract class BaseCardPresenter<B : ViewBinding, T> : BindingPresenter() {

    abstract fun bindItem(binding: B, item: T)

    abstract fun getMainImage(binding: B): ImageView

    @Suppress("UNCHECKED_CAST")
    final override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        bindItem((viewHolder as BindingViewHolder).binding as B, item as T)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        val image = getMainImage((viewHolder as BindingViewHolder).binding as B)
        Glide.with(image).clear(image)
    }

    protected fun loadImage(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }
}
