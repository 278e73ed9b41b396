/*
 * Abstraction for checking whether the device currently has network connectivity.
 */
package com.zenrorio.feature.rest

interface ConnectionManager {
    fun isConnected(): Boolean
}
