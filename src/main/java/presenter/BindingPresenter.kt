package presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.viewbinding.ViewBinding

/**
 * A presenter whose view holder keeps the card's view binding.
 */
abstract class BindingPresenter : Presenter() {

    class BindingViewHolder(val binding: ViewBinding) : Presenter.ViewHolder(binding.root)

    abstract fun createViewHolder(parent: ViewGroup): BindingViewHolder

    final override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = createViewHolder(parent)
}
