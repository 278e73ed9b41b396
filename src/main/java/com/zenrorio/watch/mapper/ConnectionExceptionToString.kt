/*
 * Maps a throwable to a message string, with overloads whose fallback is a String or an Int.
 */
package com.zenrorio.watch.mapper

import com.zenrorio.common.Mapper

interface ConnectionExceptionToString : Mapper<Throwable, String> {
    fun map(throwable: Throwable, defValue: String): String
    fun map(throwable: Throwable, defResValue: Int): String
}
