package app.presenters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter
import app.R
import androidx.viewbinding.ViewBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem

abstract class PaymentCardPresenter : Presenter() {

    /**
     * onCreateViewHolder stays abstract here, so each subclass inflates its own layout and
     * supplies these views.
     */
    abstract class PaymentCardViewHolder(binding: ViewBinding) : Presenter.ViewHolder(binding.root) {
        abstract val titleView: TextView
        abstract val brandIcon: ImageView
        abstract val valueView: TextView
        abstract val container: ViewGroup
    }

    companion object {}

    /**
     * Nothing is released on unbind; every view is reset on the next bind.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    /**
     * The five listed brand strings get an icon; any other value is shown as text.
     */
    private fun bindCardBrand(
        item: PaymentMethodItem.PaymentCardItem,
        holder: PaymentCardViewHolder
    ) {
        if (item.paymentSystem.isNullOrEmpty()) {
            setInvisible(holder.brandIcon, show = false)
            setInvisible(holder.valueView, show = false)
            return
        }
        // Matching is exact and case-sensitive, so "visa" falls through to the text branch. Each
        // known brand returns early, so the fallback below never runs for it.
        when (item.paymentSystem) {
            "JCB" -> {
                holder.brandIcon.setImageResource(R.drawable.profile_screen_payment_card_jcb)
                setInvisible(holder.brandIcon, show = true)
                setInvisible(holder.valueView, show = false)
                return
            }

            "MASTERCARD" -> {
                holder.brandIcon.setImageResource(R.drawable.profile_screen_payment_card_mastercard)
                setInvisible(holder.brandIcon, show = true)
                setInvisible(holder.valueView, show = false)
                return
            }

            "MIR" -> {
                holder.brandIcon.setImageResource(R.drawable.profile_screen_payment_card_mir)
                setInvisible(holder.brandIcon, show = true)
                setInvisible(holder.valueView, show = false)
                return
            }

            "UNIONPAY" -> {
                holder.brandIcon.setImageResource(R.drawable.profile_screen_payment_card_union_pay)
                setInvisible(holder.brandIcon, show = true)
                setInvisible(holder.valueView, show = false)
                return
            }

            "VISA" -> {
                holder.brandIcon.setImageResource(R.drawable.profile_screen_payment_card_visa)
                setInvisible(holder.brandIcon, show = true)
                setInvisible(holder.valueView, show = false)
                return
            }
        }
        // Unknown payment system: show its name as text instead of an icon
        setInvisible(holder.brandIcon, show = false)
        setInvisible(holder.valueView, show = true)
        holder.valueView.text = item.paymentSystem
    }

    private fun bindCardNumber(
        item: PaymentMethodItem.PaymentCardItem,
        holder: PaymentCardViewHolder
    ) {
        holder.titleView.setText(
            item.dotMaskedPan
        )
    }

    private fun bindDefaultBadge(
        item: PaymentMethodItem.PaymentCardItem,
        holder: PaymentCardViewHolder
    ) {
        when {
            // Only auto-payment cards show the badge. Other cards set isVisible = false, which is
            // GONE, so the badge frees its space.
            item.autoPayment -> setInvisible(holder.container, show = true)
            else -> holder.container.isVisible = false
        }
    }

    override fun onBindViewHolder(
        viewHolder: ViewHolder?,
        item: Any?,
    ) {
        // Holders or items of other types are skipped and their views are left as they were.
        if (viewHolder is PaymentCardViewHolder && item is PaymentMethodItem.PaymentCardItem) {
            bindCardBrand(item, viewHolder)
            bindDefaultBadge(item, viewHolder)
            bindCardNumber(item, viewHolder)
        }
    }
}

/** Shows the view, or hides it keeping its layout space (INVISIBLE). */
private fun setInvisible(view: View, show: Boolean) = view.setVisible(show)
