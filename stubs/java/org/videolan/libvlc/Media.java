/*
 * Stand-in for the libVLC fork's media (see LibVLC): a stream URL with its certificate and the
 * listeners that the fork reports the stream's DRM status, progress, qualities, loading and
 * statistics to. Nothing is fetched or decoded, so only the session status is ever reported (by
 * MediaPlayer); the stream stays readable through getUri().
 */
package org.videolan.libvlc;

/**
 * Holds the listener interfaces, status codes and value types through which the fork's media
 * reports. Each media keeps its URL, certificate and listeners so that MediaPlayer can pass them
 * on to the next media it builds in continueWithNext. The session listener is one static volatile
 * field. It is read once into a local per report, so a listener cleared on another thread between
 * the null check and the call is not hit.
 */
public class Media {

    public interface MediaListener {
        void onProgressChanged(int position, int total);

        void onEodReached();

        void onQualityChanged(StreamQuality streamQuality);

        void onStreamQualitiesReceived(StreamQuality[] streamQualities);

        void onAutoModeEnabled(boolean autoMode);
    }

    public interface DrmStatusChangedListener {
        void onDrmStatusChanged(String drmStatus);
    }

    public interface LoadingListener {
        void onLoadingShown();

        void onLoadingHidden();
    }

    public interface StatisticsReceivedListener {
        void onPlaylistStatisticsReceived(PlaylistStatisticsCode code, String parameters);

        void onSegmentStatisticsReceived(SegmentStatisticsCode code, String parameters);

        void onRequestStatisticsReceived(int type, String data);

        void onSelectedBitrateReceived(int bitrate);

        void onRealBitrateReceived(int bitrate);

        void onInstantBitrateReceived(int bitrate);
    }

    /** Status codes: 0 opened, 1 closed, 2 initialized. */
    public interface SessionStatusChangedListener {
        void onSessionStatusChanged(int sessionStatus);
    }

    public enum PlaylistStatisticsCode {
        LOADED(0), LOAD_FAILED(1);

        private final int value;

        PlaylistStatisticsCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SegmentStatisticsCode {
        LOADED(0), LOAD_FAILED(1);

        private final int value;

        SegmentStatisticsCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** One variant of an adaptive stream. */
    public static class StreamQuality {
        public final int width;
        public final int height;
        public final int bandwidth;

        public StreamQuality(int width, int height, int bandwidth) {
            this.width = width;
            this.height = height;
            this.bandwidth = bandwidth;
        }

        @Override
        public String toString() {
            return width + "x" + height + " " + bandwidth;
        }
    }

    public static class Track {
        public static class Type {
            public static final int Unknown = -1;
            public static final int Audio = 0;
            public static final int Video = 1;
            public static final int Text = 2;
        }

        public static String TrackTypeToString(int type) {
            switch (type) {
                case Type.Audio:
                    return "Audio";
                case Type.Video:
                    return "Video";
                case Type.Text:
                    return "Text";
                default:
                    return "Unknown";
            }
        }
    }

    public static class VideoTrack {
        public static class Orientation {
            public static final int TopLeft = 0;
            public static final int TopRight = 1;
            public static final int BottomLeft = 2;
            public static final int BottomRight = 3;
            public static final int LeftTop = 4;
            public static final int LeftBottom = 5;
            public static final int RightTop = 6;
            public static final int RightBottom = 7;
        }

        public int width;
        public int height;
        public int sarNum;
        public int sarDen;
        public int orientation = Orientation.TopLeft;
    }

    private static volatile SessionStatusChangedListener sessionStatusListener;

    /** One listener for the process: the session is the player's, not a media's. */
    public static void setSessionStatusListener(SessionStatusChangedListener listener) {
        sessionStatusListener = listener;
    }

    static void reportSessionStatus(int sessionStatus) {
        SessionStatusChangedListener listener = sessionStatusListener;
        if (listener != null) {
            listener.onSessionStatusChanged(sessionStatus);
        }
    }

    private final String uri;
    private final String sslCertificate;
    private final int voutWatchdogTimeoutMs;
    final DrmStatusChangedListener drmListener;
    final MediaListener mediaListener;
    final LoadingListener loadingListener;
    final StatisticsReceivedListener statisticsListener;
    private boolean hwDecoderEnabled;
    private boolean released;

    public Media(LibVLC libVLC, String uri, String sslCertificate, int voutWatchdogTimeoutMs,
                 DrmStatusChangedListener drmListener, MediaListener mediaListener,
                 LoadingListener loadingListener, StatisticsReceivedListener statisticsListener) {
        if (libVLC == null) {
            throw new IllegalStateException("LibVLC is not created");
        }
        this.uri = uri;
        this.sslCertificate = sslCertificate;
        this.voutWatchdogTimeoutMs = voutWatchdogTimeoutMs;
        this.drmListener = drmListener;
        this.mediaListener = mediaListener;
        this.loadingListener = loadingListener;
        this.statisticsListener = statisticsListener;
    }

    /**
     * Only the enabled flag is stored and force is ignored in this stub, unlike libVLC, where this
     * call sets the media's decoder options.
     */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
    }

    /** The player holds its own reference once it has the media; this drops the caller's. */
    public void release() {
        released = true;
    }

    public String getUri() {
        return uri;
    }

    public String getSslCertificate() {
        return sslCertificate;
    }
}
