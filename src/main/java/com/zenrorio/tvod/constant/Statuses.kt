/*
 * Payload status strings; only SUCCESS produces a success result.
 */
package com.zenrorio.tvod.constant

object Statuses {
    const val SUCCESS = "SUCCESS"
    const val ERROR = "ERROR"
}
