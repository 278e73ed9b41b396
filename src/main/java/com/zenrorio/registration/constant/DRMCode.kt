/*
 * Maps numeric DRM result codes to named constants; suffixes repeat each code value, and all codes
 * are distinct, so lookup is unambiguous.
 */
package com.zenrorio.registration.constant

enum class DRMCode(val code: Int) {
    UNDEFINED(-1),
    OK_13001(13001),
    OK_13002(13002),
    LOGIN_5004(5004),
    LOGIN_5009(5009),

    INTERNAL_DRM_ERROR_5005(5005),
    IS_NSK_DRM_CONNECTION_3109(3109),
    //Auth errors
    MORE_THAN_POSSIBLE_DEVICES_3102(3102),
    NOT_CONNECTED_TO_SERVER_13004(13004),
    DRM_EMPTY_LOGIN_PASS_13003(13003),
    DRM_WRONG_LOGIN_PASS_3121(3121),
    DRM_WRONG_LOGIN_3110(3110),
    DRM_WRONG_LOGIN_CANNOT_BE_USED_3111(3111),
    DRM_WRONG_LOGIN_CANNOT_BE_USED_3112(3112),
    DRM_WRONG_LOGIN_FORBIDDEN_3113(3113),
    DRM_SMS_CODE_WRONG_3116(3116),
    DRM_SMS_CODE_DIE_3115(3115)
    ;
    companion object {
        /**
         * Scans constants linearly; null or unmatched input yields UNDEFINED, e.g. 3121 gives
         * DRM_WRONG_LOGIN_PASS_3121, 42 gives UNDEFINED.
         */
        fun valueOfCode(code: Int?): DRMCode = DRMCode.values().firstOrNull { it.code == code } ?: UNDEFINED
    }


}
