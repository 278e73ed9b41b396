/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: why an ad video failed.
 */
package com.yandex.mobile.ads.instream.player.ad.error;

public class InstreamAdPlayerError extends Exception {
    public enum Reason {
        AUDIO_ERROR, BEHIND_LIVE_WINDOW_ERROR, CONTENT_PARSER_ERROR, DECODER_INITIALIZATION_ERROR, DECODER_QUERY_ERROR,
        DECODER_UNKNOWN_ERROR, DRM_KEYS_EXPIRED, DRM_SESSION_ERROR, HTTP_CLEARTEXT_NOT_PERMITTED, HTTP_CODE_FORBIDDEN,
        HTTP_CODE_NOT_FOUND, HTTP_CODE_UNAUTHORIZED, HTTP_CODE_UNKNOWN, LOADER_UNEXPECTED_ERROR,
        RENDERER_MEDIA_CODEC_UNKNOWN, TIMEOUT, UNKNOWN
    }

    private final Reason reason;

    public InstreamAdPlayerError(Reason reason, Throwable cause) {
        super(reason.name(), cause);
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
