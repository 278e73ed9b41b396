/*
 * Two kinds of card value, each with an id equal to its constant name.
 */
package com.zenrorio.android.payment.model.billing

enum class CardValueType(val id: String) {
    SECRET_CODE("SECRET_CODE"),
    SERIAL_NUMBER("SERIAL_NUMBER")
}
