/*
 * Translates a connection state and a thrown error into the ErrorMessage shown by the player.
 * mapError tries its cases in order and the first match wins, so connection state outranks most
 * error types: under NO_MDS or NO_INTERNET even a PlayerError gets the connection message. Player
 * errors go to mapDrmError, which turns the numeric code into a ContentRestriction category.
 * buildErrorState then picks between the error's own text and a fixed resource, keeping the code
 * and category either way.
 */
package app.player4

import com.zenrorio.R
import app.parentalcontrol.flow.Handler2
import app.player.error.PlayerError
import app.player.error.PlayerErrorCode
import app.tv.types.ContentRestriction
import app.tornetro.pricing.ChannelActionMapper
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.serials.seamles.LoadNextEpisodeException
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import errors.ErrorMapper
import errors.ErrorMessage

class PlayerErrorMapper : ErrorMapper {
    override fun mapError(connectionState: ConnectionState, error: Throwable): ErrorMessage {
        return when {
            // Checked before the connection state, so a parental-control restriction keeps its
            // cause-only message even when offline.
            error is ParentalControlCheckHelper.ProgramRestrictException -> {
                ErrorMessage(cause = error)
            }

            // NO_MDS is the only connection case that also tags the message with the GSOP
            // category.
            connectionState == ConnectionState.NO_MDS || error is AppException.InternetServerException.NoMdsConnectionException -> {
                ErrorMessage(
                    cause = error,
                    resId = R.string.player_common_error,
                    errorType = ContentRestriction.GSOP
                )
            }

            connectionState == ConnectionState.NO_INTERNET || error is AppException.InternetServerException.NoInternetConnectionException -> {
                ErrorMessage(
                    cause = error,
                    resId = R.string.player_internet_connection_common_error
                )
            }


            // An empty or null message falls back to the common resource; a message of only spaces
            // is not empty and is shown as text.
            error is Handler2.Failure -> {
                if (error.message.isNullOrEmpty())
                    ErrorMessage(cause = error, resId = R.string.player_common_error)
                else
                    ErrorMessage(cause = error, text = error.message)
            }

            error is PlayerError -> mapDrmError(error)

            error is LoadNextEpisodeException -> ErrorMessage(
                cause = error,
                resId = R.string.player_common_error
            )

            // The message is shown as it stands unless it is null or blank. In that
            // case the TVOD playback error resource is used.
            error is ChannelActionMapper.ChannelActionException.ChannelActionTimeout || error is ChannelActionMapper.ChannelActionException.ChannelActionRejected -> error.message?.takeIf { !it.isBlank() }?.let {
                ErrorMessage(
                    cause = error,
                    text = error.message
                )
            } ?: ErrorMessage(
                cause = error,
                resId = R.string.catalog_tvod_playback_error,
            )

            else -> ErrorMessage()
        }
    }

    private fun mapDrmError(error: PlayerError): ErrorMessage {
        // OTHER maps to DRM, both GSOP codes map to GSOP and DRM_UNDEFINED maps to UNKNOWN.
        return when (PlayerErrorCode.fromCode(error.code)) {
            PlayerErrorCode.OTHER -> buildErrorState(error, ContentRestriction.DRM)

            PlayerErrorCode.GSOP_ERROR_CONNECTION_STATE,
            PlayerErrorCode.GSOP_ERROR_NOT_AUTH -> buildErrorState(error, ContentRestriction.GSOP)


            PlayerErrorCode.DRM_UNDEFINED -> buildErrorState(error, ContentRestriction.UNKNOWN)
        }
    }

    private fun buildErrorState(
        error: PlayerError,
        errorType: ContentRestriction
    ): ErrorMessage {
        // Unlike the Handler2.Failure case, a blank message here also uses the fallback resource.
        return if (error.message.isNullOrBlank()) {
            ErrorMessage(
                cause = error,
                // string resource id
                resId = 2131952304,
                errorCode = error.code,
                errorType = errorType
            )
        } else {
            ErrorMessage(
                cause = error,
                text = error.message,
                errorCode = error.code,
                errorType = errorType
            )
        }
    }
}
