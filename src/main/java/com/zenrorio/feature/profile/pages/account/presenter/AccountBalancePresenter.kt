/*
 * Leanback presenter for the account balance card. It inflates the card layout into a holder that
 * keeps its views. On bind it formats the balance with the configured currency and sets the
 * enabled and refill states from the item.
 */
package com.zenrorio.feature.profile.pages.account.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.AccountBallanceCardViewBinding
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.utils.setExist

class AccountBalancePresenter(
    private val settingsRepository: SettingsRepository
) : Presenter() {

    class BalanceViewHolder(binding: AccountBallanceCardViewBinding) :
        ViewHolder(binding.root) {
        val balance: TextView = binding.balanceValue
        val refillBalance: TextView = binding.refillBalance
        val root: ConstraintLayout = binding.root
        val disableLayer: FrameLayout = binding.disableLayer
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val binding =
            AccountBallanceCardViewBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return BalanceViewHolder(binding)
    }

    /**
     * Both casts are safe casts, so a holder of another type or an item that is not an LKItem
     * leaves the views unchanged instead of throwing.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        (viewHolder as? BalanceViewHolder)?.also { cvh ->
            (item as? PaymentMethodItem.LKItem)?.also { lkItem ->
                drawBalance(lkItem, cvh)
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}

    private fun drawBalance(item: PaymentMethodItem.LKItem, vh: BalanceViewHolder) {
        with(vh) {
            // Focusability follows the same flag as enabled, so a disabled card cannot take remote
            // focus.
            root.isFocusable = item.isEnabled
            root.isEnabled = item.isEnabled
            disableLayer.setExist(!item.isEnabled)
            // The currency string is read from settings on every bind, so a changed setting shows
            // up the next time the card is bound.
            balance.text =
                item.balance.toCorrectPriceWithCurrency(settingsRepository.currencyString)
            // The refill hint depends only on isBelowTariffPrice, separately from isEnabled.
            refillBalance.setExist(item.isBelowTariffPrice)
        }
    }
}
