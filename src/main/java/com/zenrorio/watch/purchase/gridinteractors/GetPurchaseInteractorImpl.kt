/*
 * Turns the gateway's VodPurchase result into PaginationData of PurchaseItem for a grid. A gateway
 * Failure is passed on with its error. On Success, an Empty result becomes a page with no
 * pagination and an empty list, and a NotEmpty result keeps its pagination and purchases. Errors
 * while building the page become a Failure, except cancellation, which is rethrown.
 */
package com.zenrorio.watch.purchase.gridinteractors

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.watch.purchase.PurchaseGateway
import com.zenrorio.watch.purchase.model.PurchaseItem
import com.zenrorio.watch.purchase.model.VodPurchase
import java.util.concurrent.CancellationException

class GetPurchaseInteractorImpl(
    private val purchaseGateway: PurchaseGateway
) : GetPurchaseInteractor {
    override suspend fun invoke(params: GetPurchaseInteractor.Params?): CoroutineResult<PaginationData<PurchaseItem>> {
        // Only the DRM token goes to the gateway, so limit and offset take their null defaults;
        // null params gives a null token.
        val result: CoroutineResult<VodPurchase> = purchaseGateway.getPurchases(drmToken = params?.drmToken)
        return when (result) {
            is CoroutineResult.Success -> {
                // Cancellation is rethrown, any other error becomes a Failure
                val mapped: CoroutineResult<PaginationData<PurchaseItem>> = try {
                    // The cast to GridPagination throws ClassCastException for any other non-null
                    // pagination type, and the catch below turns that into a Failure.
                    val data: PaginationData<PurchaseItem> = when (val it = result.value) {
                        is VodPurchase.Empty -> PaginationDataImpl<PurchaseItem>(
                            null,
                            listOf()
                        )
                        is VodPurchase.NotEmpty -> PaginationDataImpl<PurchaseItem>(
                            it.pagination as GridPagination?,
                            it.purchases
                        )
                    }
                    CoroutineResult.Success(data)
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    CoroutineResult.Failure(t)
                }
                when (mapped) {
                    is CoroutineResult.Failure -> CoroutineResult.Failure(mapped.value)
                    is CoroutineResult.Success -> CoroutineResult.Success(mapped.value)
                }
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }
}
