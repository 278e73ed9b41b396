/*
 * Maps a contact field's settings to and from JSON.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only DefaultValueFrom may be missing from the payload; it then decodes to null.
 */
@Serializable
data class ContactDataField(
    @SerialName("ShowContactField")
    val showContactField: Boolean,
    @SerialName("MaskRegex")
    val maskRegex: String,
    @SerialName("DefaultValueFrom")
    val defaultValueFrom: String? = null
)
