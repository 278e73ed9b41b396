/*
 * Declares Retrofit GET endpoints that fetch the filters and smoking client configurations as
 * suspend calls, each returning a single-item wrapper around the received DTO.
 */
package clientconfig

import com.zenrorio.common.serialization.Item
import com.zenrorio.config.model.DTOSmokingConfiguration
import com.zenrorio.config.model.filters.DTOFiltersConfiguration
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ClientConfigurationApi {

    /**
     * The path and both timeout headers have defaults, so callers may pass nothing; each timeout
     * header defaults to 14000.
     */
    @GET("api/v1/client-configuration/filters/{platformId}/")
    suspend fun getFiltersConfiguration(
        @Path("platformId") platformId: String = "ANDROID-TV",
        @Header("GS_CONNECTION_TIMEOUT") timeoutConnection: Int = 14_000,
        @Header("GS_READ_TIMEOUT") timeoutRead: Int = 14_000,
    ): Item.ReceiveSingleItem<DTOFiltersConfiguration>

    @GET("api/v1/client-configuration/smoking/")
    suspend fun getClientSmokingConfiguration(@Query("platform") platform: String = "smarttv"): Item.ReceiveSingleItem<DTOSmokingConfiguration>
}
