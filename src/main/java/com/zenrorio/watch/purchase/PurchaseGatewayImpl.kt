/*
 * Calls the purchase API and maps the returned DTO page into a VodPurchase, giving the outcome as
 * a CoroutineResult. The API call and the mapping each run in their own try block. A failure in
 * either step becomes a Failure that carries the thrown error. Cancellation is rethrown so the
 * calling coroutine still stops.
 */
package com.zenrorio.watch.purchase

import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.purchase.mapper.DTOVodPurchaseToPurchaseMapper
import com.zenrorio.watch.purchase.model.DTOVodPurchase
import com.zenrorio.watch.purchase.model.VodPurchase
import java.util.concurrent.CancellationException

class PurchaseGatewayImpl(
    private val purchaseApi: PurchaseApi,
    private val dtoVodPurchaseToPurchaseMapper: DTOVodPurchaseToPurchaseMapper
) : PurchaseGateway {
    override suspend fun getPurchases(
        drmToken: String?,
        limit: Int?,
        offset: Int?
    ): CoroutineResult<VodPurchase> {
        // Cancellation is rethrown, any other error becomes a Failure
        val response: CoroutineResult<Item.ReceiveArrayItem<DTOVodPurchase>> = try {
            // The isSerial and platform defaults apply, so every request here includes serials and
            // sends Constant.PLATFORM.
            CoroutineResult.Success(purchaseApi.getPurchase(drmToken, limit, offset))
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            CoroutineResult.Failure(t)
        }
        return when (response) {
            is CoroutineResult.Success -> {
                val mapped: CoroutineResult<VodPurchase> = try {
                    CoroutineResult.Success(dtoVodPurchaseToPurchaseMapper.map(response.value))
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    CoroutineResult.Failure(t)
                }
                // Rewraps the mapped result; both branches pass the same value through unchanged.
                when (mapped) {
                    is CoroutineResult.Failure -> CoroutineResult.Failure(mapped.value)
                    is CoroutineResult.Success -> CoroutineResult.Success(mapped.value)
                }
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }
}
