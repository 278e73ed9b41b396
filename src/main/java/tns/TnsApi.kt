/*
 * Retrofit interface: getTnsConfig returns a full Response for a platform, so failures arrive as
 * status codes. fetchUrl returns the body directly, so a non-2xx reply throws.
 */
package tns

import com.zenrorio.android.telvebex.api.model.TnsConfigResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface TnsApi {
    @GET("api/v1/client-configuration/tns/")
    suspend fun getTnsConfig(@Query("platform") platform: String): Response<TnsConfigResponse>

    @GET
    suspend fun fetchUrl(@Url url: String): ResponseBody
}
