/*
 * Binds a payment-card item onto a view holder whose subclass supplies the layout through the
 * generic binding and exposes the logo, text, masked number and auto-pay views. onBindViewHolder
 * checks the holder and item types, then draws the payment system, the auto-pay flag and the
 * masked number in that order. A known network name is shown as a logo image, and any other
 * non-empty name is shown as plain text.
 */
package com.zenrorio.feature.profile.presenter.base

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.viewbinding.ViewBinding
import com.zenrorio.R
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem.PaymentCardItem
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.util.Logger

abstract class BasePaymentCardPresenter<T : ViewBinding>(
    private val logger: Logger
) : Presenter() {
    /**
     * Subclasses map these four abstract views from their own binding T, so the drawing code here
     * works with any layout that has them.
     */
    abstract class BasePaymentCardViewHolder<T : ViewBinding>(binding: T) : Presenter.ViewHolder(binding.root) {
        abstract val paymentSystemLogo: ImageView
        abstract val paymentSystemText: TextView
        abstract val pan: TextView
        abstract val autoPay: ViewGroup
    }

    /**
     * Both branches set visibility because a recycled holder keeps whatever state the previous
     * item left on it. When autoPayment is false, GONE also removes the group from the layout.
     */
    private fun drawAutoPay(item: PaymentCardItem, vh: BasePaymentCardViewHolder<*>) {
        if (item.autoPayment) vh.autoPay.setVisible(true)
        else vh.autoPay.visibility = View.GONE
    }

    private fun drawPan(item: PaymentCardItem, vh: BasePaymentCardViewHolder<*>) {
        vh.pan.text = item.dotMaskedPan
    }

    private fun drawPaymentSystem(item: PaymentCardItem, vh: BasePaymentCardViewHolder<*>) {
        val itemPaymentSystem = item.paymentSystem

        // A null or empty name hides both the logo and the text, so the card shows no payment
        // system.
        if (itemPaymentSystem.isNullOrEmpty()) {
            vh.paymentSystemLogo.setVisible(false)
            vh.paymentSystemText.setVisible(false)
            return
        }

        // Matching is exact and case-sensitive, so "VISA" gets the logo but "Visa" falls through
        // to the text fallback. Each matched branch returns early, which keeps the fallback below
        // from running.
        when (itemPaymentSystem) {
            MASTERCARD_PAYMENT_SYSTEM -> {
                vh.paymentSystemLogo.setImageResource(R.drawable.ic_payment_system_mastercard)

                vh.paymentSystemLogo.setVisible(true)
                vh.paymentSystemText.setVisible(false)
                return
            }

            JCB_PAYMENT_SYSTEM -> {
                vh.paymentSystemLogo.setImageResource(R.drawable.ic_payment_system_jcb)

                vh.paymentSystemLogo.setVisible(true)
                vh.paymentSystemText.setVisible(false)
                return
            }

            MIR_PAYMENT_SYSTEM -> {
                vh.paymentSystemLogo.setImageResource(R.drawable.ic_payment_system_mir)

                vh.paymentSystemLogo.setVisible(true)
                vh.paymentSystemText.setVisible(false)
                return
            }

            VISA_PAYMENT_SYSTEM -> {
                vh.paymentSystemLogo.setImageResource(R.drawable.ic_payment_system_visa)
                vh.paymentSystemLogo.setVisible(true)
                vh.paymentSystemText.setVisible(false)
                return
            }

            UNIONPAY_PAYMENT_SYSTEM -> {
                vh.paymentSystemLogo.setImageResource(R.drawable.ic_payment_system_unionpay)
                vh.paymentSystemLogo.setVisible(true)
                vh.paymentSystemText.setVisible(false)
                return
            }
        }
        // Fallback for any name not listed above, for example "AMEX": the logo is hidden and the
        // raw string is shown as text.
        vh.paymentSystemLogo.setVisible(false)
        vh.paymentSystemText.setVisible(true)
        vh.paymentSystemText.text = item.paymentSystem
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        logger.d(TAG, "onBindViewHolder() called with: viewHolder = $viewHolder, item = $item")
        // A holder that is not a BasePaymentCardViewHolder, or an item that is not a
        // PaymentCardItem, is logged above and then left untouched.
        if (viewHolder !is BasePaymentCardViewHolder<*> || item !is PaymentCardItem) return
        drawPaymentSystem(item = item, vh = viewHolder)
        drawAutoPay(item = item, vh = viewHolder)
        drawPan(item = item, vh = viewHolder)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit

    companion object {
        private const val TAG = "PaymentCardPresenter"
        private const val MASTERCARD_PAYMENT_SYSTEM = "MASTERCARD"
        private const val JCB_PAYMENT_SYSTEM = "JCB"
        private const val MIR_PAYMENT_SYSTEM = "MIR"
        private const val VISA_PAYMENT_SYSTEM = "VISA"
        private const val UNIONPAY_PAYMENT_SYSTEM = "UNIONPAY"
    }
}
