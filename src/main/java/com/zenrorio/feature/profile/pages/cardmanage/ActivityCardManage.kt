/*
 * Opens settings for a single payment card. The card arrives as a parcelable intent extra, is
 * handed to the PaymentCardViewModel, and CardSettingsFragment is then placed in the content
 * container. The card is set on the view model on every creation, including after recreation. The
 * fragment is only added on the first creation.
 */
package com.zenrorio.feature.profile.pages.cardmanage

import android.os.Bundle
import androidx.core.content.IntentCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityContainerBinding
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.router.BaseMdsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import payment.ui.CardSettingsFragment
import payment.ui.PaymentCardViewModel

internal class ActivityCardManage : BaseMdsActivity(R.layout.activity_container) {

    companion object {
        // Defines the key for the payment card item to be used as an extra in the intent
        internal const val PAYMENT_CARD_ITEM_KEY_EXTRA = "PAYMENT_CARD_ITEM_KEY_EXTRA"
    }

    /**
     * Obtained through Koin's viewModel delegate, so it is scoped to this activity.
     */
    private val viewModel: PaymentCardViewModel by viewModel()
    private val binding by viewBinding(ActivityContainerBinding::bind, R.id.content_panel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paymentCardItem =
            IntentCompat.getParcelableExtra(
                intent,
                PAYMENT_CARD_ITEM_KEY_EXTRA,
                PaymentMethodItem.PaymentCardItem::class.java
            )
        // Without a card there is nothing to show, so the activity closes at once and adds no
        // fragment.
        if (paymentCardItem == null) {
            finish()
            return
        }
        // Runs on every onCreate, including recreation, so the view model receives the card even
        // when the fragment is restored rather than newly added.
        viewModel.setCardItem(paymentCardItem)

        // After recreation the fragment manager restores the existing fragment itself. Replacing
        // it again would discard the restored fragment and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.content_container,
                    CardSettingsFragment(),
                    "CardManageFragment"
                )
                .commit()
        }
    }
}
