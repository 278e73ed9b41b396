/*
 * Declares paged channel loading. A page is picked by optional after and before cursors and comes
 * back as a CoroutineResult of a paged channel list.
 */
package app.favorites.channels

import app.time.OfferRequester
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem

interface PagedChannelsInteractor : OfferRequester {

    data class Param(
        val pageAfter: String? = null,
        val pageBefore: String? = null
    ) : OfferRequester.Params

    suspend fun loadChannelPage(params: Param): CoroutineResult<PagedItem<List<Channel>>>
}
