/*
 * Four named integer codes, CODE_NORMAL 1000 through DATA_NOT_PARSED 1003.
 */
package com.zenrorio.tvod.constant

object WsCodes {
    const val CODE_NORMAL = 1000
    const val USER_GO_AWAY = 1001
    const val PROTOCOL_ERROR = 1002
    const val DATA_NOT_PARSED = 1003
}
