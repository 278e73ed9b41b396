/*
 * Syncs stored watch points for one id, returning whether it succeeded.
 */
package com.zenrorio.watch.last

interface LastWatchSyncGateway {
    suspend fun syncForDomainCode(dreId: String): Boolean
}
