/*
 * Names the query parameters a request can carry, which QueryParam pairs with values.
 */
package com.zenrorio.mobilecmlib.network

internal enum class Param {
    APP_TYPE,
    APP_TYPE_FILTER,
    PARTNER_CODE,
    PARTNER_FILTER,
    OFFSET,
    LIMIT,
    SOURCE_CODE,
    TAGS_LIST,
    CODES_LIST,
    DEVICE_TYPE,
    FS_CODE,
}
