/*
 * Implements the channels gateway by calling the channel actions endpoint on a dispatcher and
 * returning only the attributes of the response item. The platform id is fixed in code, and the
 * accepted actions come from the constructor. One timeout value is sent as both the connection
 * timeout and the read timeout.
 */
package app.channels.remote

import app.api.ApiProvider
import com.zenrorio.channels.ChannelsGateway
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tv.channels.models.DTOChannelActionsAttributes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

            class ChannelActionsRepository(
                private val channelsApiService: ApiProvider,
                private val acceptableActions: String,
                private val dispatcher:CoroutineDispatcher = Dispatchers.IO
            ) : ChannelsGateway {

                override suspend fun getChannelActions(
                    channelId: String,
                    domain: String,
                    timeout: Long?
                ): DTOChannelActionsAttributes {
                    // The request runs on the injected dispatcher, which is IO by default, so a
                    // caller on the main thread is not blocked by the network call.
                    return withContext(dispatcher){
                        // A response with no data or no attributes raises NotMappedException, so
                        // the method never returns null.
                        channelsApiService.apis<ChannelActionsApi>()
                            .getChannelActions(
                                channelId,
                                domain,
                                "ANDROID-TV",
                                acceptableActions,
                                timeout,
                                timeout
                            ).data?.attributes ?: throw AppException.NotMappedException()
                    }
                }
            }
