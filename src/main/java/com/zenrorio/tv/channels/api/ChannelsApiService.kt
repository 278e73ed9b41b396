/*
 * Declares the Retrofit endpoint that fetches the actions of one channel, building the URL from
 * the channel id path segment and three query parameters.
 */
package com.zenrorio.tv.channels.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.models.DTOChannelActions

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ChannelsApiService {
    /**
     * The channel id fills {channel_id}; Retrofit leaves null query and header values out of the
     * request, and the two timeouts travel as custom headers.
     */
    @GET("channels/action/{channel_id}/")
    suspend fun getChannelActions(@Path(ARG_CHANNEL_ID) channelId: String?,
                                  @Query(ARG_DRE_ID) domainCode: String?,
                                  @Query(ARG_PLATFORM_ID) platformId: String?,
                                  @Query(ARG_ACCEPTABLE_ACTIONS) acceptableActions: String?,
                                  @Header("GS_CONNECTION_TIMEOUT") timeoutConnection: Long?,
                                  @Header("GS_READ_TIMEOUT") timeoutRead: Long?): Item.ReceiveSingleItem<DTOChannelActions>

    companion object {
        const val ARG_PLATFORM_ID = "platform-id"
        const val ARG_DRE_ID = "dreid"
        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_ACCEPTABLE_ACTIONS = "acceptable-actions"
    }
}
