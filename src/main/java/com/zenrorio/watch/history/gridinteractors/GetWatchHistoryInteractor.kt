/*
 * Contract for loading watch history one page at a time. Params carries the Page whose after value
 * the implementation sends to the gateway as afterTime.
 */
package com.zenrorio.watch.history.gridinteractors

import com.zenrorio.common.Interactor
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.watch.history.WatchHistoryItem
import com.zenrorio.watch.model.Page

interface GetWatchHistoryInteractor : Interactor.PaginationInteractor<GetWatchHistoryInteractor.Params, PaginationData<WatchHistoryItem>> {
    data class Params(val pagination: Page) : Interactor.PaginationInteractor.Params
}
