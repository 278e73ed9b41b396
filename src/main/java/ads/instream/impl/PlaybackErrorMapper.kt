/*
 * Translates a media3 PlaybackException into the ads SDK's InstreamAdPlayerError by sorting its
 * numeric error code into a Reason. Codes are grouped by family: timeout, audio, general I/O, HTTP
 * status, cleartext, parsing, decoder stage, renderer format and DRM. A bad HTTP status is refined
 * further by the response code carried in the exception's cause. Any code not listed, including
 * media3 codes outside these families, falls to UNKNOWN.
 */
package ads.instream.impl

import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError

/**
 * Relevant codes:
 * @see [PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW]
 * @see [PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED]
 * @see [PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT]
 * @see [PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED]
 * @see [PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED]
 * @see [PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED]
 * @see [PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED]
 * @see [PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED]
 * @see [PlaybackException.ERROR_CODE_DECODING_FAILED]
 * @see [PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES]
 * @see [PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED]
 * @see [PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR]
 * @see [PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR]
 * @see [PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED]
 * @see [PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED]
 * @see [PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED]
 */
internal fun PlaybackException.toInstreamAdPlayerError(): InstreamAdPlayerError {
    // The exception itself is passed alongside the Reason, so whoever handles the error still has
    // the original errorCode, message and cause.
    return InstreamAdPlayerError(toReason(), this)
}

private fun PlaybackException.toReason(): InstreamAdPlayerError.Reason {
    // Matching uses errorCode alone; only the bad-HTTP-status branch also looks at the cause.
    return when (errorCode) {
        PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW ->
            InstreamAdPlayerError.Reason.BEHIND_LIVE_WINDOW_ERROR

        // The network-level connection timeout and the player's generic timeout both collapse into
        // one TIMEOUT reason.
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
        PlaybackException.ERROR_CODE_TIMEOUT ->
            InstreamAdPlayerError.Reason.TIMEOUT

        PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED,
        PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED ->
            InstreamAdPlayerError.Reason.AUDIO_ERROR

        // Remaining I/O failures become a generic loader error, excluding timeout, HTTP status and
        // cleartext. A failed network connection lands here, not under TIMEOUT.
        PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
        PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
        PlaybackException.ERROR_CODE_IO_NO_PERMISSION,
        PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
        PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
        -> InstreamAdPlayerError.Reason.LOADER_UNEXPECTED_ERROR

        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
            // The status is readable only when the cause is an InvalidResponseCodeException. Any
            // other or absent cause makes the as? cast yield null, which falls to
            // HTTP_CODE_UNKNOWN. For example, 403 gives HTTP_CODE_FORBIDDEN, while 500 or 410 give
            // HTTP_CODE_UNKNOWN.
            when ((cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode) {
                401 -> InstreamAdPlayerError.Reason.HTTP_CODE_UNAUTHORIZED
                403 -> InstreamAdPlayerError.Reason.HTTP_CODE_FORBIDDEN
                404 -> InstreamAdPlayerError.Reason.HTTP_CODE_NOT_FOUND
                else -> InstreamAdPlayerError.Reason.HTTP_CODE_UNKNOWN
            }
        }

        PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED ->
            InstreamAdPlayerError.Reason.HTTP_CLEARTEXT_NOT_PERMITTED

        // Malformed and unsupported input, for both containers and manifests, share one parser
        // reason.
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED,
        -> InstreamAdPlayerError.Reason.CONTENT_PARSER_ERROR

        // Decoder failures are split by stage: initialization, capability query and decoding each
        // get their own reason.
        PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ->
            InstreamAdPlayerError.Reason.DECODER_INITIALIZATION_ERROR

        PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED ->
            InstreamAdPlayerError.Reason.DECODER_QUERY_ERROR

        PlaybackException.ERROR_CODE_DECODING_FAILED ->
            InstreamAdPlayerError.Reason.DECODER_UNKNOWN_ERROR

        // Formats the device cannot handle or does not support count as a renderer codec problem,
        // not a decoder failure.
        PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
        PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
        ->
            InstreamAdPlayerError.Reason.RENDERER_MEDIA_CODEC_UNKNOWN

        // Every DRM code except an expired license maps to the generic session error; expiry alone
        // becomes DRM_KEYS_EXPIRED.
        PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR,
        PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR,
        PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED,
        PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION,
        PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED,
        PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
        PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED,
        PlaybackException.ERROR_CODE_DRM_UNSPECIFIED,
        ->
            InstreamAdPlayerError.Reason.DRM_SESSION_ERROR

        PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED ->
            InstreamAdPlayerError.Reason.DRM_KEYS_EXPIRED

        else -> InstreamAdPlayerError.Reason.UNKNOWN
    }
}
