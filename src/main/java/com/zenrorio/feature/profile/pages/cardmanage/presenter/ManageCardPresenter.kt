/*
 * Shows a payment card in the card management list by inflating ManagePaymentCardViewBinding and
 * wrapping it in ManageCardViewHolder. The holder only maps the binding's logo, payment system
 * text, auto-pay group and pan views onto the properties that BasePaymentCardPresenter's holder
 * declares. Filling those views with card data is left to the base presenter.
 */
package com.zenrorio.feature.profile.pages.cardmanage.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.databinding.ManagePaymentCardViewBinding
import com.zenrorio.feature.profile.presenter.base.BasePaymentCardPresenter
import com.zenrorio.util.Logger

class ManageCardPresenter(logger: Logger) :
    BasePaymentCardPresenter<ManagePaymentCardViewBinding>(logger) {

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        // The view is inflated with attachToRoot set to false, because the leanback row adds the
        // returned view itself.
        return ManageCardViewHolder(
            ManagePaymentCardViewBinding.inflate(
                LayoutInflater.from(parent?.context),
                parent,
                false
            )
        )
    }

    class ManageCardViewHolder(
        binding: ManagePaymentCardViewBinding
    ) : BasePaymentCardPresenter.BasePaymentCardViewHolder<ManagePaymentCardViewBinding>(binding) {

        override val paymentSystemLogo: ImageView = binding.paymentSystemLogo
        override val paymentSystemText: TextView = binding.paymentSystemText
        override val autoPay: ViewGroup = binding.cardAutoPay
        override val pan: TextView = binding.pan
    }
}
