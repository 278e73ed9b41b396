/*
 * Lists query parameter names; the key extension lowercases each one for the wire.
 */
package com.zenrorio.shieldauthlib.network

internal enum class QueryParameter {
    APP_TYPE,
    PARTNER_CODE,
    DELETE_ACCOUNT,
    DRM_TOKEN,
    ACCESS_TOKEN,
    TOKEN,
    QR_CODE,
    IS_REST,
    SMART_CARD_ID
}
