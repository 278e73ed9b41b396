/*
 * Gives the shared payment card presenter this screen's card layout. onCreateViewHolder inflates
 * the layout and wraps it in a holder. That holder exposes the logo, payment system text, auto-pay
 * group and pan views through overridden base properties. The inherited bind logic fills these
 * views without depending on this layout.
 */
package com.zenrorio.feature.profile.pages.account.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.AccountPaymentCardViewBinding
import com.zenrorio.feature.profile.presenter.base.BasePaymentCardPresenter
import com.zenrorio.util.Logger

class AccountPaymentCardPresenter(logger: Logger) : BasePaymentCardPresenter<AccountPaymentCardViewBinding>(logger) {
    class PaymentCardViewHolder(binding: AccountPaymentCardViewBinding) :
        BasePaymentCardViewHolder<AccountPaymentCardViewBinding>(binding) {
        override val paymentSystemLogo: ImageView = binding.paymentSystemLogo
        override val paymentSystemText: TextView = binding.paymentSystemText
        override val autoPay: ViewGroup = binding.cardAutoPay
        override val pan: TextView = binding.pan
    }

    /**
     * attachToParent is false because Leanback attaches the returned view itself; a null parent
     * still yields an inflater only if a context is available.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val binding =
            AccountPaymentCardViewBinding.inflate(
                LayoutInflater.from(parent?.context),
                parent,
                false
            )
        return PaymentCardViewHolder(binding)
    }
}
