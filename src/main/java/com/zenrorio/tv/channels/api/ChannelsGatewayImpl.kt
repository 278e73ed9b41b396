/*
 * Implements ChannelsGateway by calling ChannelsApiService on the injected dispatcher, IO by
 * default, and unwrapping the response down to its attributes.
 */
package com.zenrorio.tv.channels.api

import com.zenrorio.channels.ChannelsGateway
import com.zenrorio.common.Constant
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tv.channels.models.DTOChannelActionsAttributes

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelsGatewayImpl internal constructor(
        private val channelsApiService: ChannelsApiService,
        private val acceptableActions: String,
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ChannelsGateway {
    override suspend fun loadActions(
        channelId: String?,
        domainCode: String?,
        requestTimeout: Long?
    ): DTOChannelActionsAttributes =
        withContext(dispatcher) {
            // Adds the fixed platform id and the configured acceptable actions, and sends the
            // single requestTimeout as both timeout headers; a missing data or attributes object
            // throws NotMappedException.
            channelsApiService.getChannelActions(
                channelId,
                domainCode,
                Constant.PLATFORM_ID,
                acceptableActions,
                requestTimeout,
                requestTimeout
            )
                .data?.attributes
                ?: throw AppException.NotMappedException()
        }
}
