/*
 * Contract for checking one channel, where null means no error applies.
 */
package com.zenrorio.feature.tvguide.error

import com.zenrorio.tv.model.Channel

interface IExceptionHelper {

    fun checkChannelForException(
        channel: Channel,
    ): ChannelException?
}
