/*
 * Mutable record of a guid, token and expiry and issue dates, built from a CheckToken.
 */
package com.zenrorio.shieldauthlib

data class PersonalOfficeInfo(
    var guid: String,
    var token: String,
    var expiryDate: String,
    var issueDate: String
) {
    companion object {
        /**
         * The token comes from the caller, not from CheckToken; customerId becomes guid.
         */
        fun create(from: CheckToken, token: String) =
            PersonalOfficeInfo(
                guid = from.customerId,
                token = token,
                expiryDate = from.expireDate,
                issueDate = from.issuedDate
            )
    }
}
