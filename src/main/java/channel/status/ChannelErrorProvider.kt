/*
 * Chooses the error to show for a channel, if any, from the OTT signal check and the session's
 * offline flag. A failed signal check gives an empty message with the MDS-unavailable error.
 * Otherwise the result depends on the live content status and whether the session is active.
 */
package channel.status

import com.zenrorio.feature.tvguide.error.OttErrorException as ChannelError
import com.zenrorio.R
import app.auth.session.SessionService
import app.categories.ChannelsProvider as ChannelProvider
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.epg.model.Channel2
import com.zenrorio.walle.ContentStatus

class ChannelErrorProvider(
    private val drmInteractor: SessionService,
    private val channelProvider: ChannelProvider,
    private val resourcesProvider: ResourceHelper,
    private val ottSignalStatusHelper: OttSignalStatusHelper

) : ErrorProvider {

    private fun buildError(
        channel: Channel2,
        isSignalOk: Boolean,
        isOffline: Boolean
    ): ErrorMessage? {
        var errorMessage: String? = null
        var error: ChannelError? = null
        if (isSignalOk) {

            // With the signal up, a session that is not offline gives not_available with
            // EXCEPTION_3. An offline session gives it only for CS_UNPAID or CS_UNKNOWN status
            // with an inactive session; otherwise the result is null. A null serviceID is looked
            // up as an empty id.
            if (!isOffline) {
                errorMessage = resourcesProvider.getStringValue(R.string.not_available)
                error = ChannelError.EXCEPTION_3
            } else if (channelProvider.getContentDescription(channel.serviceID.orEmpty()).liveStatus in arrayOf(
                    ContentStatus.CS_UNPAID,
                    ContentStatus.CS_UNKNOWN
                )
                && !drmInteractor.isActive()
            ) {
                errorMessage = resourcesProvider.getStringValue(R.string.not_available)
                error = ChannelError.EXCEPTION_3
            }
        } else {
            errorMessage = ""
            error = ChannelError.EXCEPTION_MDS_IS_NOT_AVAILABLE
        }
        // Tests the message, not the error, so the empty message from a failed signal still yields
        // an ErrorMessage.
        if (errorMessage != null)
            return ErrorMessage(errorMessage, error)
        return null

    }

    override fun getError(channel: Channel2): ErrorMessage? {
        return buildError(channel, ottSignalStatusHelper.isOnline(), drmInteractor.isOffline())
    }

    companion object {
    }
}
