/*
 * Holds a meta string together with a UserMessage status.
 */
package com.zenrorio.walle

data class Meta(
    val meta: String,
    val status: UserMessage)
