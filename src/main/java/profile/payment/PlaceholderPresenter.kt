/*
 * Presenter that only inflates an image card layout and binds nothing to it. Every item therefore
 * shows the same static view from the layout, whatever the item is, and unbinding does nothing
 * either.
 */
package profile.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.ImageCardBinding

class PlaceholderPresenter : Presenter() {
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // nothing
    }

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = ImageCardBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
        return PlaceholderViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // nothing
    }

    class PlaceholderViewHolder(binding: ImageCardBinding) : Presenter.ViewHolder(binding.root)
}
