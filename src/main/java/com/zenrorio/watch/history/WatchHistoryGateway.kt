/*
 * Abstracts access to watch history: two list loads that take an optional cursor, one of them
 * wrapped with paging data, and a removal that returns a Boolean.
 */
package com.zenrorio.watch.history

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.model.PagedItem

interface WatchHistoryGateway {
    suspend fun getMelneNiaHistoryItems(afterTime: String? = null): CoroutineResult<List<WatchHistoryItem>>
    suspend fun getWatchHistoryItems(afterTime: String? = null): CoroutineResult<PagedItem<List<WatchHistoryItem>>>
    suspend fun removeWatchHistory():Boolean
}
