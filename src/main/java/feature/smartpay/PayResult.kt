/*
 * Holds a payment outcome, the paid item and an optional message.
 */
package feature.smartpay

import com.zenrorio.feature.pay.model.PayItem

data class PayResult(
    val isSuccess: Boolean,
    val payItem: PayItem,
    val msg: String?
)
