/*
 * A Leanback presenter that fills an info panel with the details of one subscription period. Each
 * bind rebuilds the shared binding from the holder's view, then picks a layout by period kind. A
 * try-and-buy period shows the free duration and the prolongation price and period. A regular
 * period shows the period, discount, old price and total price.
 */
package subscription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.InfoPanelBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.services.model.SubscriptionItem

class SubscriptionPresenter : Presenter() {

    /**
     * Reassigned on every create and bind, so it points at the view of whichever holder was
     * handled last.
     */
    lateinit var binding: InfoPanelBinding

    private fun bindTryAndBuy(period: SubscriptionItem.Period.TryAndBuy) {
        with(binding) {
            subtitleText.text = period.freeDuration

            // Each branch sets the visibility of both branches' views, so a reused view never
            // keeps views from the other layout visible.
            tvFurtherPrice.visibility = View.VISIBLE
            tvProlongationPrice.visibility = View.VISIBLE
            tvProlongationPrice.text = period.zentaNixInfoPrice
            tvProlongationPeriod.visibility = View.VISIBLE
            tvProlongationPeriod.text = period.zentaNixInfoPeriod

            tvDiscount.visibility = View.GONE
            pricesGroup.visibility = View.GONE
        }
    }

    private fun bindPeriod(period: SubscriptionItem.Period) {
        when (period) {
            is SubscriptionItem.Period.SubscriptionPeriod -> bindSubscriptionPeriod(period)
            is SubscriptionItem.Period.TryAndBuy -> bindTryAndBuy(period)
        }
    }

    private fun bindSubscriptionPeriod(period: SubscriptionItem.Period.SubscriptionPeriod) {
        with(binding) {
            subtitleText.text = period.period
            tvDiscount.text = period.discount
            priceText.text = period.oldPrice
            // The old-price line is hidden when oldPrice is null or empty.
            oldPriceLine.setVisible(!period.oldPrice.isNullOrEmpty())
            footerText.text = period.totalPrice
            tvFurtherPrice.visibility = View.GONE
            tvProlongationPrice.visibility = View.GONE
            tvProlongationPeriod.visibility = View.GONE

            tvDiscount.visibility = View.VISIBLE
            pricesGroup.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup?): Presenter.ViewHolder {
        binding = InfoPanelBinding.inflate(LayoutInflater.from(viewGroup?.context), viewGroup, false)
        return Presenter.ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Returns without binding when the holder or its view is null; any item that is not a
        // Period leaves the view unchanged.
        binding = InfoPanelBinding.bind(viewHolder?.view ?: return)
        (item as? SubscriptionItem.Period)?.let { period ->
            bindPeriod(period)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {}
}
