/*
 * Decides whether a channel should show an error, using the MDS online flag, account authorization
 * and the channel's live content status. checkChannelForException reads the current flags and
 * passes them to the private rule method, which returns null when no error applies.
 */
package com.zenrorio.feature.tvguide.error

import com.zenrorio.R
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.model.Channel
import com.zenrorio.walle.ContentStatus

class ExceptionHelper(
    private val drmInteractor: DrmInteractor,
    private val channelProvider: ChannelsProvider,
    private val ottSignalStatusHelper: OttSignalStatusHelper
) : IExceptionHelper {

    companion object {
        const val TAG = "ExceptionHelper"
    }

    private fun getChannelExceptionForChannel(
        channel: Channel,
        isMdsOnline: Boolean,
        isAuthorized: Boolean
    ): ChannelException? {
        var exType: OttErrorException? = null
        var errorText: String? = null

        // When MDS is offline, the result is EXCEPTION_MDS_IS_NOT_AVAILABLE with empty text, and
        // authorization is not checked.
        if (isMdsOnline) {
            if (!isAuthorized) {
                errorText = ResourceHelper.getString(R.string.recomm_err_unauthorized)
                exType = OttErrorException.EXCEPTION_3
            } else {
                val epgStatus =
                    channelProvider.getContentStatusForChannel(channel.contentId)

                // Only CS_UNPAID and CS_UNKNOWN count as not subscribed; any other live status
                // counts as subscribed.
                val isContentSubscribed = !arrayOf(
                    ContentStatus.CS_UNPAID, ContentStatus.CS_UNKNOWN
                ).contains(epgStatus.live)

                // Even when isAuthorizedAny is true, this branch still yields EXCEPTION_3 if the
                // content is unsubscribed and isAuthorized is false.
                if (!isContentSubscribed && !drmInteractor.isAuthorized()) {
                    errorText = ResourceHelper.getString(R.string.recomm_err_unauthorized)
                    exType = OttErrorException.EXCEPTION_3
                }
            }
        } else {
            errorText = ""
            exType = OttErrorException.EXCEPTION_MDS_IS_NOT_AVAILABLE
        }
        // The text is null only when no rule fired; the empty string from the offline case still
        // produces an exception.
        return errorText?.let {
            ChannelException(it, exType)
        }
    }

    override fun checkChannelForException(channel: Channel): ChannelException? {
        return getChannelExceptionForChannel(
            channel,
            ottSignalStatusHelper.isMdsOnline(),
            drmInteractor.isAuthorizedAny()
        )
    }
}
