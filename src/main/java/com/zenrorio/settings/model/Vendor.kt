/*
 * Closed set of vendor variants; each is a serializable singleton with a fixed identifier, and
 * Default has null.
 */
package com.zenrorio.settings.model

import kotlinx.serialization.Serializable

@Serializable
sealed class Vendor(val vendorId: String?) {

    @Serializable
    object Default : Vendor(vendorId = null)

    @Serializable
    object Sber : Vendor(vendorId = "sber")

    @Serializable
    object Yandex : Vendor(vendorId = "yandex")
}
