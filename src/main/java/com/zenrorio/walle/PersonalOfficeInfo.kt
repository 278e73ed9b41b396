/*
 * Holds a guid and a token with optional expiry and issue dates.
 */
package com.zenrorio.walle

data class PersonalOfficeInfo(
    val guid: String,
    val token: String,
    val expiryDate: String?,
    val issueDate: String?
)
