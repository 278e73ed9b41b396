/*
 * Turns a connection state and a throwable into the ErrorMessage shown for TV streaming. Checks
 * run in a fixed order: parental restriction, then connection state, finish, blackout, player and
 * action errors, with an empty message as the last fallback. Player errors go through a code
 * lookup that picks the error type, then a helper that chooses between message text and a default
 * resource. Most branches use the error's own message when present and otherwise fall back to a
 * string resource.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.R
import com.zenrorio.blackout.tv.BlackoutStateValidator
import app.player.error.PlayerError
import com.zenrorio.feature.player.error.PlayerErrors
import com.zenrorio.feature.streaming.base.moderator.PlayerEventsModerator
import com.zenrorio.feature.streaming.error.ErrorMessage
import com.zenrorio.feature.streaming.error.VideoErrorHandler
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.proto.ErrorType
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.mapping.ActionsMapper.ActionError

class TvStreamingErrorHandler(private val logger: Logger) : VideoErrorHandler {
    override fun proceed(connectionState: MdsConnectionState, error: Throwable): ErrorMessage {
        logger.d("TvStreamingErrorHandler", "connectionState: $connectionState; error: $error")
        return when (error) {
            is ParentalControlCheckHelper.ParentalControlRestrictException,
            -> ErrorMessage(error)

            else -> when {
                // Connection state is tested before most error types. For example, a blackout
                // error while NO_MDS still yields msg_err_nogsop with GSOP type.
                connectionState == MdsConnectionState.NO_MDS ||
                    error is AppException.InternetServerException.NoMdsConnectionException
                -> {
                    ErrorMessage(error, resId = R.string.msg_err_nogsop, errorType = ErrorType.GSOP)
                }

                // A no-internet exception while the state is NO_MDS still gets the GSOP message,
                // since the branch above wins.
                connectionState == MdsConnectionState.NO_INTERNET ||
                    error is AppException.InternetServerException.NoInternetConnectionException
                -> {
                    ErrorMessage(error, resId = R.string.msg_err_nointernet)
                }

                error is PlayerEventsModerator.FinishPlayerError -> {
                    // A null or empty finish message falls back to the GSOP resource, with no
                    // error type set.
                    if (error.message.isNullOrEmpty()) {
                        ErrorMessage(error, resId = R.string.msg_err_nogsop)
                    } else {
                        ErrorMessage(error, text = error.message)
                    }
                }

                error is BlackoutStateValidator.BlackOutError ||
                    error is BlackoutStateValidator.BlackOutStartOverError
                -> {
                    ErrorMessage(error, errorType = ErrorType.BLACKOUT)
                }

                error is PlayerError -> {
                    getErrorMessage(error)
                }

                error is ActionError.BuyActionReceivedError -> {
                    ErrorMessage(error, resId = R.string.need_subscription)
                }

                error is ActionError.NoneActionReceivedError -> {
                    // isNullOrBlank here means a whitespace-only message also falls back to the
                    // resource text.
                    if (error.message.isNullOrBlank()) {
                        ErrorMessage(error, resId = R.string.error_text_targetaction, errorType = ErrorType.GSOP, errorCode = error.code)
                    } else {
                        ErrorMessage(error, text = error.message, errorType = ErrorType.GSOP, errorCode = error.code)
                    }
                }

                error is ActionError.DevicesChangeLimitExceedError ||
                    error is ActionError.DevicesLimitExceedError ||
                    error is ActionError.UndefinedError ||
                    error is ActionError.AuthorizationRequiredError
                -> {
                    if (error.message.isNullOrBlank()) {
                        ErrorMessage(error, resId = R.string.unexpected_error, errorType = ErrorType.GSOP, errorCode = (error as? ActionError)?.code)
                    } else {
                        ErrorMessage(error, text = error.message, errorType = ErrorType.GSOP, errorCode = (error as? ActionError)?.code)
                    }
                }

                else -> {
                    // Any unmatched error yields an ErrorMessage built with all default arguments.
                    ErrorMessage()
                }
            }
        }
    }

    private fun getErrorMessage(error: PlayerError): ErrorMessage {
        val errorToPlayerError = PlayerErrors.valueOf(error.code)
        // The when has no else branch, so the four constants listed cover every value it can
        // receive.
        val errorType = when (errorToPlayerError) {
            PlayerErrors.DRM_UNDEFINED -> ErrorType.UNKNOWN
            PlayerErrors.GSOP_ERROR_CONNECTION_STATE, PlayerErrors.GSOP_ERROR_NOT_AUTH -> ErrorType.GSOP
            PlayerErrors.OTHER -> ErrorType.DRM
        }

        return getErrorOrDefault(error, errorType)
    }

    private fun getErrorOrDefault(error: PlayerError, errorType: ErrorType) =
        if (error.message.isBlank()) {
            ErrorMessage(error, resId = R.string.onairtv_err_bad_cdn, errorType = errorType, errorCode = error.code)
        } else {
            ErrorMessage(error, text = error.message, errorType = errorType, errorCode = error.code)
        }

}
