/*
 * Fills a subscription period card through view binding, showing either a priced subscription or a
 * trial-then-buy offer. Creation and binding both reassign the binding field, and the fill methods
 * write through it. Each bind therefore points the field at the holder's view before filling.
 */
package com.zenrorio.ui.presenters.card.pay

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.SubscriptionPeriodItemBinding
import com.zenrorio.feature.services.model.SubscriptionItem

class SubscriptionPeriodCardPresenter : Presenter() {

    lateinit var binding: SubscriptionPeriodItemBinding

    /**
     * Period subtypes other than these two leave the views as they were.
     */
    private fun onSubscriptionItemLoaded(period: SubscriptionItem.Period) {
        when (period) {
            is SubscriptionItem.Period.SubscriptionPeriod -> onSubscriptionPeriod(period)
            is SubscriptionItem.Period.TryAndBuy -> onProlongationPeriod(period)
            else -> Unit
        }
    }

    private fun onSubscriptionPeriod(period: SubscriptionItem.Period.SubscriptionPeriod) = with(binding) {
        tvDuration.text = period.period
        tvDiscount.text = period.discount
        tvOldPrice.text = period.oldPrice
        tvTotalPrice.text = period.totalPrice
        // Each fill sets the same three visibilities, which overrides the other case's settings on
        // a reused view.
        tvProlongation.isVisible = false
        tvDiscount.isVisible = true
        pricesGroup.isVisible = true
    }

    private fun onProlongationPeriod(period: SubscriptionItem.Period.TryAndBuy) = with(binding) {
        tvDuration.text = period.freeDuration
        tvProlongation.apply {
            isVisible = true
            // Shows the price and the period joined by a single space.
            text = "${period.zentaNixInfoPrice} ${period.zentaNixInfoPeriod}"
        }
        tvDiscount.isVisible = false
        pricesGroup.isVisible = false
    }

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        binding = SubscriptionPeriodItemBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent, false
        )
        return Presenter.ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // A null holder returns before anything is bound, and a non-Period item is ignored after
        // the binding is reassigned.
        binding = SubscriptionPeriodItemBinding.bind(viewHolder?.view ?: return)
        (item as? SubscriptionItem.Period)?.let { onSubscriptionItemLoaded(it) }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) = Unit
}
