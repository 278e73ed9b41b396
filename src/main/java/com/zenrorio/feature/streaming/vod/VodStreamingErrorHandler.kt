package com.zenrorio.feature.streaming.vod

import com.zenrorio.R
import app.player.error.PlayerError
import com.zenrorio.feature.player.error.PlayerErrors
import com.zenrorio.feature.streaming.base.moderator.PlayerEventsModerator
import com.zenrorio.feature.streaming.error.ErrorMessage
import com.zenrorio.feature.streaming.error.VideoErrorHandler
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.proto.ErrorType
import com.zenrorio.serials.seamles.LoadNextEpisodeException
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.mapping.ActionsMapper

class VodStreamingErrorHandler(
    private val logger: Logger
) : VideoErrorHandler {

    /**
     * Branch order matters. A parental restriction wins over everything, and a lost MDS or
     * internet connection wins over the error's own type. So a PlayerError raised while offline
     * still gets the connection message.
     */
    override fun proceed(connectionState: MdsConnectionState, error: Throwable): ErrorMessage {
        logger.d("VideoErrorHandler", "connectionState: $connectionState; error: $error")
        return when {
            error is ParentalControlCheckHelper.ParentalControlRestrictException -> ErrorMessage(error)

            // Обработчик mds-соединения
            connectionState == MdsConnectionState.NO_MDS || error is AppException.InternetServerException.NoMdsConnectionException ->
                ErrorMessage(
                    cause = error,
                    resId = R.string.msg_err_nogsop,
                    errorType = ErrorType.GSOP
                )

            // Обработчик интернет-соединения
            connectionState == MdsConnectionState.NO_INTERNET || error is AppException.InternetServerException.NoInternetConnectionException ->
                ErrorMessage(
                    cause = error,
                    resId = R.string.msg_err_nointernet,
                )

            // An empty or null message falls back to the same resource as a lost MDS connection.
            error is PlayerEventsModerator.FinishPlayerError ->
                if (error.message.isNullOrEmpty()) {
                    ErrorMessage(
                        cause = error,
                        resId = R.string.msg_err_nogsop,
                    )
                } else {
                    ErrorMessage(
                        cause = error,
                        text = error.message,
                    )
                }

            error is PlayerError -> {
                getErrorMessage(error)
            }

            error is LoadNextEpisodeException -> {
                ErrorMessage(
                    cause = error,
                    resId = R.string.msg_err_nogsop,
                )
            }

            // A null or blank message falls back to the generic unexpected-error resource.
            error is ActionsMapper.ActionError.DevicesChangeLimitExceedError || error is ActionsMapper.ActionError.DevicesLimitExceedError -> {
                if (error.message.isNullOrBlank()) {
                    ErrorMessage(
                        cause = error,
                        resId = R.string.unexpected_error
                    )
                } else {
                    ErrorMessage(
                        cause = error,
                        text = error.message
                    )
                }
            }

            else -> ErrorMessage()
        }
    }
    /**
     * This `when` has no else, so every PlayerErrors value needs its own branch.
     */
    private fun getErrorMessage(error: PlayerError): ErrorMessage =
        when (PlayerErrors.valueOf(error.code)) {
            // DRM_UNDEFINED maps to UNKNOWN, while OTHER maps to DRM.
            PlayerErrors.DRM_UNDEFINED -> getErrorOrDefault(error, ErrorType.UNKNOWN)
            PlayerErrors.GSOP_ERROR_CONNECTION_STATE,
            PlayerErrors.GSOP_ERROR_NOT_AUTH,
                -> getErrorOrDefault(error, ErrorType.GSOP)

            PlayerErrors.OTHER -> getErrorOrDefault(error, ErrorType.DRM)
        }

    /**
     * The code is kept either way. Only a blank message is replaced, by the bad-CDN resource.
     */
    private fun getErrorOrDefault(error: PlayerError, errorType: ErrorType): ErrorMessage =
        error.run {
            if (message.isBlank()) {
                ErrorMessage(
                    cause = error,
                    resId = R.string.onairtv_err_bad_cdn,
                    errorCode = code,
                    errorType = errorType
                )
            } else {
                ErrorMessage(
                    cause = error,
                    errorCode = code,
                    text = message,
                    errorType = errorType
                )
            }
        }
}
