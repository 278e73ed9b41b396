/*
 * Serializable document details whose fields map to capitalized JSON keys through SerialName;
 * every field is optional and defaults to null.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthorityDocumentInfo(
    @SerialName("IssueDate")
    val issueDate: Long? = null,
    @SerialName("IssuedBy")
    val issuedBy: String? = null,
    @SerialName("Number")
    val number: String? = null,
    @SerialName("Series")
    val series: String? = null,
    @SerialName("Type")
    val type: String? = null
)
