/*
 * Renders one prolong-offer card for a Leanback list. Creating a holder inflates the card layout.
 * Binding re-attaches a binding to the holder's view and fills in duration, price and, for the
 * current offer, an end-date line and highlighted background. Unbinding does nothing.
 */
package app.subscriptions

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.extensions.formatIsoDateTime
import com.zenrorio.databinding.ItemProlongOfferBinding
import com.zenrorio.feature.services.model.ProlongOfferDetails

class ProlongOfferPresenter : Presenter() {

    /**
     * Reassigned on every onCreateViewHolder.
     */
    lateinit var binding: ItemProlongOfferBinding

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        binding = ItemProlongOfferBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return Presenter.ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // The binding comes from the holder's own view, not the shared field, so each card updates
        // its own views. A null view ends the bind early.
        val binding = ItemProlongOfferBinding.bind(viewHolder?.view ?: return)
        if (item is ProlongOfferDetails) {
            // A null duration or price shows as empty text rather than the string "null".
            binding.duration.text = item.subscriptionDuration ?: ""
            binding.price.text = item.price ?: ""
            if (item.isCurrent) {
                // The label and formatted date are joined by one space, e.g. "<valid_until_date
                // text> <formatted endDate>".
                binding.endDate.text = java.lang.String.format(
                    "%s %s",
                    binding.root.resources.getString(R.string.valid_until_date),
                    formatIsoDateTime(item.endDate)
                )
                binding.root.setBackgroundResource(R.drawable.background_card_ex)
            } else {
                // A non-current offer only clears the end-date line.
                binding.endDate.text = ""
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {}
}
