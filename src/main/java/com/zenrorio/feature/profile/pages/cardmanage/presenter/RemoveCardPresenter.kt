/*
 * Shows a card in the removal list by reusing the account screen's card layout and view holder,
 * changing only the root's background.
 */
package com.zenrorio.feature.profile.pages.cardmanage.presenter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.databinding.AccountPaymentCardViewBinding
import com.zenrorio.feature.profile.pages.account.presenter.AccountPaymentCardPresenter
import com.zenrorio.feature.profile.presenter.base.BasePaymentCardPresenter
import com.zenrorio.util.Logger

class RemoveCardPresenter(
    logger: Logger
) : BasePaymentCardPresenter<AccountPaymentCardViewBinding>(logger) {

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = AccountPaymentCardViewBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
        // The background is set once when the holder is created, not on each bind, so every
        // recycled view keeps the rounded corners.
        binding.root.setBackgroundResource(R.drawable.card_item_background_rounded_corners_10dp)
        // Reusing the account holder keeps the view mapping identical to the account screen's card
        // row.
        return AccountPaymentCardPresenter.PaymentCardViewHolder(binding)
    }
}
