/*
 * Voucher states, each id matching its constant name, e.g. NOT_SALED has the id "NOT_SALED".
 */
package com.zenrorio.android.payment.model.billing

enum class VoucherState(val id: String) {
    ATTACHED("ATTACHED"),
    ACTIVATED("ACTIVATED"),
    NOT_ACTIVATED("NOT_ACTIVATED"),
    EXPIRED("EXPIRED"),
    BLOCKED("BLOCKED"),
    RESERVED("RESERVED"),
    NOT_SALED("NOT_SALED")
}
