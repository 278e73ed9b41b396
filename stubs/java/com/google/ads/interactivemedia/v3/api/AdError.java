/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves and
 * whose ad servers are not rebuilt: every ad request fails with an error, so no ad is shown and the
 * content plays. This file: an ad error, with its type and code.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public enum AdErrorType { LOAD, PLAY }

    public enum AdErrorCode {
        VAST_LOAD_TIMEOUT(301), VAST_MEDIA_LOAD_TIMEOUT(402), VIDEO_PLAY_ERROR(400), VAST_EMPTY_RESPONSE(1009), UNKNOWN_ERROR(900);

        private final int errorNumber;

        AdErrorCode(int errorNumber) {
            this.errorNumber = errorNumber;
        }

        public int getErrorNumber() {
            return errorNumber;
        }
    }

    private final AdErrorType errorType;
    private final int errorCodeNumber;

    public AdError(AdErrorType errorType, int errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCodeNumber = errorCode;
    }

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        this(errorType, errorCode.getErrorNumber(), message);
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public int getErrorCodeNumber() {
        return errorCodeNumber;
    }

    @Override
    public String toString() {
        return "AdError [" + errorType + " " + errorCodeNumber + "] " + getMessage();
    }
}
