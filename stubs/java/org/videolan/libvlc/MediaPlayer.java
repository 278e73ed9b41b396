/*
 * Stand-in for the libVLC fork's player (see LibVLC). A video decoder is a device, so nothing is
 * decoded: the player keeps the media it is handed (getMedia().getUri() is the stream the app
 * plays), opens the fork's session when it plays and closes it when it stops, and reports the
 * playing, paused and stopped events to its listener. Its stream qualities are the variants of the
 * media's multivariant HLS playlist; it has no tracks.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

public class MediaPlayer {

    public enum LogLevel { SILENT, ERROR, WARNING, INFO, DEBUG }

    public static class Event {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int Vout = 0x112;
        public static final int ESAdded = 0x114;
        public static final int ESDeleted = 0x115;
        public static final int ESSelected = 0x116;

        public final int type;
        private final int esChangedType;
        private final int esChangedId;

        public Event(int type) {
            this(type, Media.Track.Type.Unknown, -1);
        }

        public Event(int type, int esChangedType, int esChangedId) {
            this.type = type;
            this.esChangedType = esChangedType;
            this.esChangedId = esChangedId;
        }

        public int getEsChangedType() {
            return esChangedType;
        }

        public int getEsChangedID() {
            return esChangedId;
        }

        public float getBuffering() {
            return 100f;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return id + " " + name;
        }
    }

    private static final int SESSION_OPENED = 0;
    private static final int SESSION_CLOSED = 1;

    private final LibVLC libVLC;
    private final Vout vout = new Vout();
    private EventListener eventListener;
    private Media media;
    private boolean playing;
    private LogLevel logLevel = LogLevel.INFO;
    private boolean useFastSwitch;
    private Media.StreamQuality streamQuality;
    private String aspectRatio;
    private float scale;
    private int audioTrack = -1;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setUseFastSwitch(boolean useFastSwitch) {
        this.useFastSwitch = useFastSwitch;
    }

    public synchronized void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public synchronized void setMedia(Media media) {
        this.media = media;
    }

    public synchronized Media getMedia() {
        return media;
    }

    /** False without a media; else the session opens and the stream is reported playing. */
    public boolean play() {
        synchronized (this) {
            if (media == null) {
                return false;
            }
            playing = true;
        }
        Media.reportSessionStatus(SESSION_OPENED);
        notify(new Event(Event.Playing));
        return true;
    }

    public void stop() {
        synchronized (this) {
            playing = false;
        }
        notify(new Event(Event.Stopped));
        Media.reportSessionStatus(SESSION_CLOSED);
    }

    /** Pauses the stream; the fork names the stream that a later play() resumes. */
    public void pause(String mediaUrl) {
        synchronized (this) {
            if (!playing) {
                return;
            }
            playing = false;
        }
        notify(new Event(Event.Paused));
    }

    /** Goes on with the next stream of the same session (a catch-up jump). */
    public void continueWithNext(String mediaUrl) {
        Media next;
        synchronized (this) {
            if (media == null) {
                return;
            }
            next = new Media(libVLC, mediaUrl, media.getSslCertificate(), 0, media.drmListener,
                    media.mediaListener, media.loadingListener, media.statisticsListener);
            media = next;
            playing = true;
        }
        notify(new Event(Event.Playing));
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** The variants of the media's multivariant HLS playlist (read from its server), or none. */
    public Media.StreamQuality[] getStreamQualities() {
        Media played = getMedia();
        java.util.List<Media.StreamQuality> qualities = new java.util.ArrayList<>();
        if (played == null || played.getUri() == null) return new Media.StreamQuality[0];
        try (java.util.Scanner lines = new java.util.Scanner(new java.net.URL(played.getUri()).openStream(), "UTF-8")) {
            java.util.regex.Pattern bandwidth = java.util.regex.Pattern.compile("[:,]BANDWIDTH=(\\d+)"), resolution = java.util.regex.Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
            while (lines.hasNextLine()) {
                String line = lines.nextLine();
                if (!line.startsWith("#EXT-X-STREAM-INF:")) continue;
                java.util.regex.Matcher b = bandwidth.matcher(line), r = resolution.matcher(line);
                boolean sized = r.find();
                qualities.add(new Media.StreamQuality(sized ? Integer.parseInt(r.group(1)) : 0, sized ? Integer.parseInt(r.group(2)) : 0, b.find() ? Integer.parseInt(b.group(1)) : 0));
            }
        } catch (java.io.IOException e) {
            return new Media.StreamQuality[0];
        }
        return qualities.toArray(new Media.StreamQuality[0]);
    }

    public synchronized Media.StreamQuality getStreamQuality() {
        return streamQuality;
    }

    public synchronized void setStreamQuality(Media.StreamQuality streamQuality) {
        this.streamQuality = streamQuality;
    }

    public synchronized boolean getAutoMode() {
        return streamQuality == null;
    }

    public synchronized void setAutoMode() {
        streamQuality = null;
    }

    /** The duration in seconds, or -1: a stream is not probed here. */
    public int getVodDuration(String streamUrl, String sslCertificate, int timeoutMs) {
        return -1;
    }

    public TrackDescription[] getAudioTracks() {
        return new TrackDescription[0];
    }

    public synchronized boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public Media.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    public synchronized void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public synchronized float getScale() {
        return scale;
    }

    public synchronized void setScale(float scale) {
        this.scale = scale;
    }

    private void notify(Event event) {
        EventListener listener;
        synchronized (this) {
            listener = eventListener;
        }
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    /** Keeps the view and window; with no decoded picture it reports no video layout. */
    private static class Vout implements IVLCVout {
        private SurfaceView view;
        private OnNewVideoLayoutListener layoutListener;
        private int width;
        private int height;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            view = videoSurfaceView;
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            layoutListener = onNewVideoLayoutListener;
        }

        @Override
        public void detachViews() {
            layoutListener = null;
            view = null;
        }

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
