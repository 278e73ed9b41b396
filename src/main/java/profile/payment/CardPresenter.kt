/*
 * Supplies the linear item layout to the shared payment card presenter. onCreateViewHolder
 * inflates LinearItemBinding, and CardViewHolder maps its views onto the container, title, brand
 * icon and value slots declared by PaymentCardViewHolder.
 */
package profile.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.binding.LinearItemBinding
import app.presenters.PaymentCardPresenter

class CardPresenter : PaymentCardPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = LinearItemBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
        return CardViewHolder(binding)
    }

    class CardViewHolder(binding: LinearItemBinding) :
        PaymentCardViewHolder(binding) {
        /**
         * Each override points a base-class slot at the matching view in this layout.
         */
        override val container: ViewGroup = binding.cardHolder
        override val titleView: TextView = binding.headerLabel
        override val brandIcon: ImageView = binding.logoImage
        override val valueView: TextView = binding.descriptionLabel
    }
}
