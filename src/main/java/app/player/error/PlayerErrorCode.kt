package app.player.error

/**
 * Known player error codes.
 */
enum class PlayerErrorCode(private val code: Int) {

    DRM_UNDEFINED(-1),
    GSOP_ERROR_CONNECTION_STATE(6),
    GSOP_ERROR_NOT_AUTH(7),
    OTHER(404)
    ;



    companion object {
        /**
         * For example, 7 gives GSOP_ERROR_NOT_AUTH, while an unlisted code such as 5 falls back to
         * OTHER.
         */
        fun fromCode(code: Int): PlayerErrorCode {
            return _codesByValue[code] ?: OTHER
        }

        private val _codesByValue = values().associateBy { it.code }
    }

}
