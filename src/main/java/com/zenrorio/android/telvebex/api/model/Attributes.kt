/*
 * A serializable record whose fields map to hyphenated JSON keys; every field defaults to null, so
 * a missing key decodes as null.
 */
package com.zenrorio.android.telvebex.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attributes(
    @SerialName("account-name") val accountName: String? = null,
    @SerialName("vc-version") val vcVersion: Int? = null,
    @SerialName("vc-id") val vcId: Int? = null,
    @SerialName("tmsec") val tmsec: String? = null,
    @SerialName("cat-id") val catId: Int? = null,
)
