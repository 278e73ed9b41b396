/*
 * Four program time categories: PAST, FUTURE, CURRENT and NONE.
 */
package com.zenrorio.blackout.tv.constant

enum class ProgramTimeType {
    PAST,
    FUTURE,
    CURRENT,
    NONE

}
