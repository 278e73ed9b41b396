/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves and
 * whose ad servers are not rebuilt: every ad request fails with an error, so no ad is shown and the
 * content plays. This file: a position and duration, in milliseconds.
 */
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }

    public float getCurrentTimeMs() {
        return currentTimeMs;
    }

    public float getDurationMs() {
        return durationMs;
    }

    @Override
    public String toString() {
        return "VideoProgressUpdate [" + currentTimeMs + "/" + durationMs + " ms]";
    }
}
