/*
 * Voucher types, each with an id equal to its constant name.
 */
package com.zenrorio.android.payment.model.billing

enum class VoucherType(val id: String) {
    PIN_CODE("PIN_CODE"),
    SCRATCH_CARD("SCRATCH_CARD"),
    UNIVERSAL_SCRATCH_CARD("UNIVERSAL_SCRATCH_CARD")
}
