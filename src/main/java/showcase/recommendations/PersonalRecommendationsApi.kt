/*
 * Retrofit declaration of a suspending GET for user recommendations, with limit and offset
 * defaulting to 0 and sent as query parameters.
 */
package showcase.recommendations

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import retrofit2.http.GET
import retrofit2.http.Query

interface PersonalRecommendationsApi {
    @GET("api/v1/vod/user-recommendations/")
    suspend fun getUserRecommendations(
        @Query("filter[limit]") limit: Int = 0,
        @Query("page[offset]") offset: Int = 0,
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOPersonalRecommendations>
}
