package app.ui.poster

import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import androidx.viewbinding.ViewBinding
import app.ui.style.ImageStyle
import com.bumptech.glide.Glide

/**
 * A poster card presenter: binds items of type [T] to a [B] binding and loads the poster into the
 * binding's image view, which is cleared when the card is unbound.
 */
abstract class PosterDelegate<B : ViewBinding, T> : Presenter() {

    class ViewHolder(val binding: ViewBinding) : Presenter.ViewHolder(binding.root)

    abstract fun createViewHolder(parent: ViewGroup): ViewHolder

    abstract fun getImageView(binding: B): ImageView

    abstract fun bindItem(binding: B, item: T)

    /** The image's look; null keeps the layout's own. */
    open fun getImageStyle(): ImageStyle? = null

    final override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = createViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    final override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        bindItem((viewHolder as ViewHolder).binding as B, item as T)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        val image = getImageView((viewHolder as ViewHolder).binding as B)
        Glide.with(image).clear(image)
    }

    protected fun loadGeneralImage(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }
}
