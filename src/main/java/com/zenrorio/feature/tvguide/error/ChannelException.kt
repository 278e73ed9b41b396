/*
 * Pairs an error text for display with its optional error kind.
 */
package com.zenrorio.feature.tvguide.error

class ChannelException(
    val message: String,
    val exceptionType: OttErrorException?
)
