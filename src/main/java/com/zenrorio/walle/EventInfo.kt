/*
 * Carries a single error code for an event.
 */
package com.zenrorio.walle

data class EventInfo(
    val errorCode: Int,
)
