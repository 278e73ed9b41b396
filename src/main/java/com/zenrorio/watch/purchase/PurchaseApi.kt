/*
 * Declares a Retrofit suspend call that fetches one page of VOD purchases, with an optional DRM
 * token header and paging, serial-inclusion and platform query parameters.
 */
package com.zenrorio.watch.purchase

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.purchase.model.DTOVodPurchase
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PurchaseApi {
    /**
     * Retrofit leaves out a null token, limit or offset instead of sending it.
     */
    @GET("vod/purchases/")
    suspend fun getPurchase(
        @Header("X-DRM-Token") drmToken: String? = null,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("is_serials_included") isSerial: Boolean = true,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<DTOVodPurchase>
}
