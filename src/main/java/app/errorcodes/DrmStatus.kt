/*
 * Maps integer status codes from DRM operations to named constants so that a raw code can become a
 * typed value through fromCode. Any code that is not listed resolves to UNDEFINED, and so does a
 * null code.
 */
package app.errorcodes

enum class DrmStatus(val code: Int) {
    /**
     * Неопределённое состояние
     */
    UNDEFINED(-1),

    OK_13001(13001),

    OK_13002(13002),

    LOGIN_5004(5004),

    LOGIN_5009(5009),

    INTERNAL_DRM_ERROR_5005(5005),

    /**
     * IS NSK DRM CONNECTION
     */
    IS_NSK_DRM_CONNECTION_3109(3109),

    /**
     * MORE THAN POSSIBLE DEVICES
     */
    MORE_THAN_POSSIBLE_DEVICES_3102(3102),

    NOT_CONNECTED_TO_SERVER_13004(13004),

    DRM_EMPTY_LOGIN_PASS_13003(13003),

    DRM_WRONG_LOGIN_PASS_3121(3121),

    DRM_WRONG_LOGIN_3110(3110),

    DRM_WRONG_LOGIN_CANNOT_BE_USED_3111(3111),

    /**
     * DRM WRONG LOGIN CANNOT BE USED
     */
    DRM_WRONG_LOGIN_CANNOT_BE_USED_3112(3112),

    /**
     * DRM WRONG LOGIN FORBIDDEN
     */
    DRM_WRONG_LOGIN_FORBIDDEN_3113(3113),

    DRM_SMS_CODE_WRONG_3116(3116),

    DRM_SMS_CODE_DIE_3115(3115),

    DRM_STATUS_CONNECTED(5011),
    DRM_STATUS_NOT_CONNECTED(5012),
    DRM_STATUS_NO_CONNECTION_TO_SERVER(5013),
    DRM_STATUS_NO_INTERNET(5022);

    companion object {
        /**
         * This is a linear search over every entry on each call. A null argument never equals an
         * entry's non-null code, so it falls through to UNDEFINED. fromCode(-1) also returns
         * UNDEFINED, because that is its own code.
         */
        fun fromCode(code: Int?) = values()
            .find { it.code == code } ?: UNDEFINED
    }
}
