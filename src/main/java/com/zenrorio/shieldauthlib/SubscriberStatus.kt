/*
 * Lists the registration and authentication outcomes that a subscriber lookup can report.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
enum class SubscriberStatus {
    /**
     * JsonNames only adds aliases for decoding; encoding still writes the uppercase constant
     * names.
     */
    @JsonNames("reg_available") REG_AVAILABLE,
    @JsonNames("reg_available_phone_required") REG_AVAILABLE_PHONE_REQUIRED,
    @JsonNames("reg_available_id_required") REG_AVAILABLE_ID_REQUIRED,
    @JsonNames("reg_not_available") REG_NOT_AVAILABLE,
    @JsonNames("auth_available") AUTH_AVAILABLE,
    @JsonNames("auth_available_id_required") AUTH_AVAILABLE_ID_REQUIRED,
}
