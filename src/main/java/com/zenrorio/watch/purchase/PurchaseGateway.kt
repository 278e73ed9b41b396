/*
 * Loads purchases as a CoroutineResult; token and paging are optional and default to null.
 */
package com.zenrorio.watch.purchase

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.purchase.model.VodPurchase

interface PurchaseGateway {
    suspend fun getPurchases(
        drmToken: String? = null,
        limit: Int? = null,
        offset: Int? = null,
    ): CoroutineResult<VodPurchase>
}
