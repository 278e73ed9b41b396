/*
 * Holds a mask string, a Long expiredTime and a message.
 */
package com.zenrorio.walle

data class PhoneMask(
    val mask: String,
    val expiredTime: Long,
    val message: String)
