/*
 * Debug timing helpers: measureDuration runs a block, measures its elapsed wall-clock milliseconds
 * and passes a formatted message to logd.
 */
package com.zenrorio.showcase

import com.zenrorio.common.DomainConstant

/**
 * Prints only when DomainConstant.Debug is set.
 */
fun String.logd(tag: String) {
    if (DomainConstant.Debug) {
        println(String.format("%s %s", tag, this))
    }
}

inline fun <T> measureDuration(tag: String, message: String, block: () -> T): T {
    val start = System.currentTimeMillis()
    // The block's result is returned unchanged, and if the block throws, nothing is logged.
    val result = block()
    val end = System.currentTimeMillis()
    val elapsed = end - start

    String.format("%s : %s ms", message, elapsed).logd(tag = tag)
    return result
}
