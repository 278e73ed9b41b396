/*
 * Loads the account's purchases one page at a time through the purchase gateway. Each answer is
 * wrapped as the grid's paginated data, and the gateway's CoroutineResult is turned into the app's
 * Result.
 */
package coredata

import app.content.MelneNiaResponse
import app.result.Result
import app.time.ContentRepository
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.watch.purchase.PurchaseGateway
import com.zenrorio.watch.purchase.model.VodPurchase
import purchases.PurchaseRequest

/** The purchases grid's pages: the account's bought films and serials, one page per request. */
class CoreDataRepository(private val purchaseGateway: PurchaseGateway) : ContentRepository {

    /**
     * The cast throws ClassCastException for a non-null request that is not a PurchaseRequest. A
     * null request passes, with no limit or offset.
     */
    override suspend fun load(request: ContentRepository.Request?) = loadPurchases(request as PurchaseRequest?)

    suspend fun loadPurchases(request: PurchaseRequest?): Result<MelneNiaResponse> {
        // A pagination of any other type counts as none, so both limit and offset go to the
        // gateway as null.
        val pagination = request?.pagination as? Pagination
        // nextPage is sent as the offset. An Empty answer becomes a success with no pagination and
        // no items, so it is not mistaken for a failure. A failure's value is passed on unchanged.
        return when (val result = purchaseGateway.getPurchases(limit = pagination?.limit, offset = pagination?.nextPage)) {
            is CoroutineResult.Success -> Result.Success(
                when (val purchases = result.value) {
                    is VodPurchase.Empty -> PaginationDataImpl<Any>(null, emptyList())
                    is VodPurchase.NotEmpty -> PaginationDataImpl<Any>(purchases.pagination, purchases.purchases)
                }
            )
            is CoroutineResult.Failure -> Result.Failure(result.value)
        }
    }
}
