/*
 * Maps numeric player error codes to named cases, and valueOf falls back to OTHER for any unknown
 * code.
 */
package com.zenrorio.feature.player.error

enum class PlayerErrors(val code: Int) {
    DRM_UNDEFINED(-1),
    GSOP_ERROR_CONNECTION_STATE(6),
    GSOP_ERROR_NOT_AUTH(7),
    OTHER(404);

    companion object {
        private val map = values().associateBy(PlayerErrors::code)
        fun valueOf(code: Int) = map[code] ?: OTHER
    }
}
