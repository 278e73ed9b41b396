/*
 * Declares the Retrofit endpoint that fetches the actions for one channel. The channel id goes in
 * the path, the domain code, platform id and accepted actions go in the query, and the timeouts go
 * in headers.
 */
package app.channels.remote

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.models.DTOChannelActions

            interface ChannelActionsApi {

                /**
                 * Both timeout headers are nullable, and Retrofit leaves out a header whose value
                 * is null.
                 */
                @GET("api/v2/channels/action/{channel_id}/")
                suspend fun getChannelActions(
                    @Path("channel_id") channelId: String,
                    @Query("dreid") domainCode: String,
                    @Query("platform-id") platformId: String,
                    @Query("acceptable-actions") acceptableActions: String,
                    @Header("GS_CONNECTION_TIMEOUT") timeoutConnection: Long?,
                    @Header("GS_READ_TIMEOUT") timeoutRead: Long?
                ): Item.ReceiveSingleItem<DTOChannelActions>
            }
