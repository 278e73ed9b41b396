package app.ui.base

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.viewbinding.ViewBinding

/**
 * A card presenter whose view holder keeps the card's view binding.
 */
abstract class ChBanRiverEfficientAdapter : Presenter() {

    class Holder(val binding: ViewBinding) : Presenter.ViewHolder(binding.root)

    abstract override fun onCreateViewHolder(parent: ViewGroup): Holder
}
