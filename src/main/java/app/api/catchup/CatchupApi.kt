package app.api.catchup

import retrofit2.http.GET
import retrofit2.http.Query
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.programs.DTOProgram

/**
 * Both methods query the catch-up items endpoint and send platform "smarttv" unless told
 * otherwise. Only the paged method asks for channel and show to be included.
 */
interface CatchupApi {

    /**
     * Get a catch up
     *
     * @param limit - количество элементов в ответе
     * @param offset - смещение от начала списка
     * @param timezone - текущий таймзон
     * @param platform optional param
     * */
    @GET("api/v1/vod/catchup-items/?include=channel,show")
    suspend fun getCatchupWithOffset(
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<DTOProgram>

    /**
     * Get a catch up
     *
     * @param timezone - current time zone
     * @param platform optional param
     * */
    @GET("api/v1/vod/catchup-items/")
    suspend fun getCatchup(
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<DTOProgram>
}
