/*
 * Maps numeric registration failure codes to named constants, and unknown codes fall back to
 * UNKNOWN_ERROR.
 */
package app.errorcodes

enum class RegistrationError(val code: Int) {
    UNKNOWN_ERROR(1000),
    ID_CANNOT_BE_REGED_IN_APP(1003),
    BAD_REQUEST_DATA(1005),
    ID_CANNOT_BE_REGED_IN_APP_1(1006),
    ID_ALREADY_REGED_STB(1008),
    ID_REGED_BLOCKED_STOLEN(1010),
    ID_IN_REG_PROCESS(1011),
    PHONE_REGED_SEVERAL_IDS(1012),
    UNKNOWN_DREID(1015),
    PHONE_ALREADY_REGED(1016),
    REGISTRATION_TIMEOUT_EXCEED(1017),
    SMS_CODE_WRONG(1020),
    SMS_CODE_EXPIRE(1021),
    SMS_CODE_REQUEST_COUNT_EXCEED(1022),
    SOMETHING_GONE_WRONG(1023),
    PHONE_NUMBER_NEEDED(1024),
    NEED_CONFIRMATION_ID_NOT_USED(1025),
    NEED_MANUAL_DREID_INPUT(1026);

    companion object {
        /**
         * UNKNOWN_ERROR carries code 1000. So fromCode(1000) and fromCode(9999) return the same
         * constant, and a caller cannot tell a real 1000 from an unmapped code.
         */
        fun fromCode(code: Int) = values().find { it.code == code } ?: UNKNOWN_ERROR
    }
}
