/*
 * Leanback presenter for the account balance card. It inflates the card binding into a
 * BalanceViewHolder that keeps direct references to its views, and on bind fills them from a
 * PaymentMethodItem.LKItem. The balance is formatted with the currency string from the settings
 * repository. A disabled item loses focus and shows an overlay layer.
 */
package profile.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import app.extensions.CurrencyFormat.formatPrice
import com.zenrorio.databinding.AccountBallanceCardViewBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.settings.SettingsRepository

class BalancePresenter(
    private val settingsRepository: SettingsRepository
) : Presenter() {
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // nothing
    }

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = AccountBallanceCardViewBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
        return BalanceViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Any other holder or item type is skipped silently, and the views keep whatever they
        // showed before.
        if (viewHolder !is BalanceViewHolder || item !is PaymentMethodItem.LKItem) return
        bindItem(item, viewHolder)
    }

    private fun bindItem(item: PaymentMethodItem.LKItem, holder: BalanceViewHolder) {
        holder.rootLayout.apply {
            // Focusability follows isEnabled, so a disabled card cannot take focus.
            isFocusable = item.isEnabled
            isEnabled = item.isEnabled
        }
        holder.disableLayer.setVisible(!item.isEnabled)
        holder.balanceValue.text = formatPrice(item.balance, settingsRepository.currencyString)
        // The refill label is shown only when isBelowTariffPrice is true.
        holder.refillBalance.setVisible(item.isBelowTariffPrice)
    }

    class BalanceViewHolder(binding: AccountBallanceCardViewBinding) : Presenter.ViewHolder(binding.root) {
        val balanceValue: TextView = binding.balanceValue

        val refillBalance: TextView = binding.refillBalance

        val rootLayout: ConstraintLayout = binding.root

        val disableLayer: FrameLayout = binding.disableLayer
    }
}
