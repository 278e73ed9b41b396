/*
 * Turns a playback Throwable plus the current connection state into an ErrorMessage for display.
 * mapError checks in a fixed order: first parental-control restrictions, then a missing MDS
 * connection, then a missing internet connection, and only then the concrete error type.
 * PlayerError values go through mapDrmError and buildErrorState, which pick a ContentRestriction
 * from the player error code and prefer the error's own message over a string resource.
 */
package app.playback.control

import com.zenrorio.R
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.parentalcontrol.flow.Handler2
import app.player.error.PlayerError
import app.player.error.PlayerErrorCode
import app.tv.types.ContentRestriction
import app.tornetro.pricing.ChannelActionMapper
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.model.AppException
import errors.ErrorMapper
import errors.ErrorMessage

/**
 * Holds no state, so one instance can serve any number of calls.
 */
internal class ConnectionErrorMapper : ErrorMapper {

    /**
     * Connection problems win over the error's own type. With connectionState NO_MDS even a
     * PlayerError yields timeout_error with GSOP, and NO_INTERNET yields no_internet. The MDS test
     * runs first, so NO_MDS together with a NoInternetConnectionException still maps to
     * timeout_error.
     */
    override fun mapError(connectionState: ConnectionState, error: Throwable): ErrorMessage {
        return when (error) {
            is ParentalControlCheckHelper.ProgramRestrictException -> ErrorMessage(error)

            else -> when {
                // Either the state or the exception type is enough to reach a connection fallback;
                // both must be absent to go on to the type-based mapping.
                connectionState != ConnectionState.NO_MDS &&
                    error !is AppException.InternetServerException.NoMdsConnectionException -> when {

                    // Past both connection checks, an error type with no branch here ends in
                    // ErrorMessage() with no cause, text or resource.
                    connectionState != ConnectionState.NO_INTERNET &&
                        error !is AppException.InternetServerException.NoInternetConnectionException -> when {

                        // A null or empty message falls back to the timeout string. A message of
                        // only spaces passes isNullOrEmpty and is used as the text.
                        error is Handler2.Failure -> {
                            if (error.message.isNullOrEmpty()) {
                                ErrorMessage(error, R.string.timeout_error)
                            } else {
                                ErrorMessage(error, text = error.message)
                            }
                        }

                        // Both blackout variants carry only the cause and the BLACKOUT type, with
                        // no text or resource.
                        error is BlackoutStateValidator.BlackOutError || error is BlackoutStateValidator.BlackOutStartOverError -> ErrorMessage(error, errorType = ContentRestriction.BLACKOUT)
                        error is PlayerError -> mapDrmError(error)

                        // Channel action errors
                        error is ChannelActionMapper.ChannelActionException.ChannelActionResultFailure -> ErrorMessage(
                            cause = error,
                            resId = R.string.channel_action_failure_from_mds
                        )
                        // Uses the error's own message when it is not blank, otherwise the rts
                        // string; in both cases the error code is kept and the type is GSOP.
                        error is ChannelActionMapper.ChannelActionException.ChannelActionUnavailable -> {
                            if (!error.message.isNullOrBlank()) {
                                ErrorMessage(
                                    cause = error,
                                    text = error.message,
                                    errorCode = error.errorCode,
                                    errorType = ContentRestriction.GSOP
                                )
                            } else {
                                ErrorMessage(
                                    cause = error,
                                    resId = R.string.stv_video_unavailable_rts_error,
                                    errorCode = error.errorCode,
                                    errorType = ContentRestriction.GSOP
                                )
                            }
                        }
                        // The || condition gives no smart cast, so errorCode below is read through
                        // a safe cast, and an error that is not a ChannelActionException would
                        // give a null code. A blank message falls back to the technical-error
                        // string.
                        error is ChannelActionMapper.ChannelActionException.ChannelActionTimeout ||
                        error is ChannelActionMapper.ChannelActionException.ChannelActionRejected ||
                        error is ChannelActionMapper.ChannelActionException.ChannelActionCancelled ||
                        error is ChannelActionMapper.ChannelActionException.ChannelActionFailure -> {
                            if (!error.message.isNullOrBlank()) {
                                ErrorMessage(
                                    cause = error,
                                    text = error.message,
                                    errorCode = (error as? ChannelActionMapper.ChannelActionException)?.errorCode,
                                    errorType = ContentRestriction.GSOP
                                )
                            } else {
                                ErrorMessage(
                                    cause = error,
                                    resId = R.string.stv_video_unavailable_technical_error,
                                    errorCode = (error as? ChannelActionMapper.ChannelActionException)?.errorCode,
                                    errorType = ContentRestriction.GSOP
                                )
                            }
                        }

                        else -> ErrorMessage()
                    }

                    else -> ErrorMessage(error, R.string.no_internet)
                }

                else -> ErrorMessage(error, R.string.timeout_error, errorType = ContentRestriction.GSOP)
            }
        }
    }

    /**
     * fromCode turns the raw code into a category: DRM_UNDEFINED becomes UNKNOWN, the two GSOP
     * codes become GSOP, and OTHER becomes DRM. The when is an expression with no else branch, so
     * it must list every value fromCode can return; a new PlayerErrorCode value has to be added
     * here.
     */
    private fun mapDrmError(error: PlayerError) = when (PlayerErrorCode.fromCode(error.code)) {
        PlayerErrorCode.DRM_UNDEFINED -> buildErrorState(error, ContentRestriction.UNKNOWN)
        PlayerErrorCode.GSOP_ERROR_CONNECTION_STATE,
        PlayerErrorCode.GSOP_ERROR_NOT_AUTH -> buildErrorState(error, ContentRestriction.GSOP)
        PlayerErrorCode.OTHER -> buildErrorState(error, ContentRestriction.DRM)
    }

    /**
     * Keeps the raw player code as errorCode in both branches. Only the visible text changes: it
     * falls back to playback_error_title when the message is null or blank.
     */
    private fun buildErrorState(error: PlayerError, restriction: ContentRestriction): ErrorMessage {
        return if (error.message.isNullOrBlank()) {
            ErrorMessage(cause = error, resId = R.string.playback_error_title, errorCode = error.code, errorType = restriction)
        } else {
            ErrorMessage(cause = error, text = error.message, errorCode = error.code, errorType = restriction)
        }
    }
}
