package app.adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import androidx.viewbinding.ViewBinding
import app.layouts.PlayerParams2
import com.bumptech.glide.Glide

/**
 * A card presenter over view bindings: the subclass makes the card's holder at its [layoutSpec]
 * size, binds an item to it and names its image, which is cleared when the card is unbound.
 */
abstract class BaseCardAdapter : Presenter() {

    class ViewHolder(val binding: ViewBinding) : Presenter.ViewHolder(binding.root)

    abstract val layoutSpec: PlayerParams2

    abstract fun createViewHolder(parent: ViewGroup): ViewHolder

    abstract fun bind(binding: ViewBinding, item: Any)

    abstract fun getImageView(binding: ViewBinding): ImageView?

    final override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = createViewHolder(parent)

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        item?.let { bind((viewHolder as ViewHolder).binding, it) }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        getImageView((viewHolder as ViewHolder).binding)?.let { Glide.with(it).clear(it) }
    }
}
