/*
 * Plays a network stream through one process-wide libVLC instance and media player on a
 * caller-supplied SurfaceView. It also sizes that surface for several aspect-ratio modes, keeps a
 * list of audio tracks and forwards playback events to a client Handler as message codes. The
 * constructor creates libVLC once, and initInternal binds the views. startOTTStream stores the URL
 * and certificate and defers the start through mPlayerHandler. play() and stop() coordinate
 * through the static gSession guarded by gLock, which the static session listener updates and
 * signals. Callbacks such as playingStarted, playingFinished and playingError update
 * mPlayingStatus and notify the client. Layout changes and onNewVideoLayout lead through the
 * handler to updateVideoSize, which recomputes the view sizes.
 */
package com.zenrorio.videoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.MediaPlayer.TrackDescription;
import org.videolan.libvlc.util.VLCUtil;

/**
 * sLibVlc, sVlcPlayer, gSession and gLock are static and shared by every instance, so two players
 * in one process drive the same media player and the same session state.
 */
public class VlcVideoPlayer implements IVLCVout.OnNewVideoLayoutListener, SurfaceHolder.Callback {

    /**
     * Each value becomes Message.what on the client Handler; DRM_ERROR additionally carries
     * mLastDrmStatus in the message bundle under DRM_ERROR_KEY.
     */
    public enum Event {
        PLAYING_STARTED(0x00),
        PLAYING_PAUSED(0x01),
        PLAYING_FINISHED(0x02),
        DRM_ERROR(0x03);

        private int value;

        Event(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values for mVideoRatio. changeResolution steps through them by adding one and wraps after
     * SURFACE_ORIGINAL, so the values must stay contiguous with SURFACE_ORIGINAL as the highest.
     */
    public static final int SURFACE_BEST_FIT = 0;
    public static final int SURFACE_FIT_SCREEN = 1;
    public static final int SURFACE_FILL = 2;
    public static final int SURFACE_16_9 = 3;
    public static final int SURFACE_4_3 = 4;
    public static final int SURFACE_ORIGINAL = 5;

    /**
     * Per-instance playback state, written under the instance monitor. STARTED lets the loading
     * listener act and makes a waiting play() give up. FINISHED lets the DRM listener report
     * errors straight away.
     */
    private enum PlayingStatus {
        STARTED,
        FINISHED;

        /**
         * Maps 0 and 1 to the constants in declaration order; any other value throws.
         */
        public static PlayingStatus fromInteger(int x) throws IllegalArgumentException {
            switch (x) {
                case 0:
                    return STARTED;
                case 1:
                    return FINISHED;
            }
            throw new IllegalArgumentException("Invalid session status: " + x);
        }

        boolean isStarted(){
            return equals(STARTED);
        }

        boolean isFinished() {
            return equals(FINISHED);
        }
    }

    /**
     * Process-wide session state held in gSession. play() sets INITIALIZED itself after building
     * the media, the session listener overwrites it with the status reported by the media layer,
     * and stop() or a refused play() set CLOSED.
     */
    private enum SessionStatus {
        OPENED,     //!< Session is opened
        CLOSED,     //!< Session is closed
        INITIALIZED;

        /**
         * Codes map as 0 to OPENED, 1 to CLOSED and 2 to INITIALIZED; an unknown code throws in
         * the session listener before gSession is touched.
         */
        public static SessionStatus fromInteger(int x) throws IllegalArgumentException{
            switch (x) {
                case 0: return OPENED;
                case 1: return CLOSED;
                case 2: return INITIALIZED;
            }
            throw new IllegalArgumentException("Invalid session status: " + x);
        }

        boolean isOpened() {
            return equals(OPENED);
        }
        boolean isClosed() {
            return equals(CLOSED);
        }
        boolean isInitizlized() {
            return equals(INITIALIZED);
        }
    }

    public static final String TAG = VlcVideoPlayer.class.getSimpleName() + " INJECTOR";

    /**
     * Assigned only inside createLibVLC; the instance methods and the static getVodDuration all
     * use them, so they are null until createLibVLC succeeds.
     */
    private static LibVLC sLibVlc;
    private static MediaPlayer sVlcPlayer;

    private String mMediaUrl;
    private String mSslCertificate;
    private Media.StreamQuality mQuality;
    private Handler mClientHandler;

    private ProgressBar mProgressBar;
    private ImageView mCurtain;

    /**
     * gSession is written under gLock, and each writer calls notifyAll so that play() and stop(),
     * waiting on gLock, re-check it.
     */
    private static SessionStatus gSession = SessionStatus.CLOSED;
    private static Object gLock = new Object();

    /**
     * Starts as FINISHED, so the DRM listener can report errors before the first playingStarted.
     */
    private PlayingStatus mPlayingStatus = PlayingStatus.FINISHED;

    public static final String DRM_ERROR_KEY = "DRM_ERROR_KEY";
    /**
     * play() sets this to an empty string before starting. A non-empty value means the DRM
     * listener reported something, and DRM_ERROR is then sent when playback finishes or fails.
     */
    private String mLastDrmStatus;

    /**
     * Runs on whichever thread the media layer uses and takes gLock. play() holds gLock for its
     * whole run, so this update can only land while play() or stop() sit in gLock.wait, which
     * releases the monitor.
     */
    private static SessionStatusChangedListener gSessionStatusListener = sessionStatus -> {
        SessionStatus ss = SessionStatus.fromInteger(sessionStatus);
        Log.d(TAG, "+onSessionStatusChanged: " + ss);
        synchronized(gLock) {
            gSession = ss;
            gLock.notifyAll();
        }
        Log.d(TAG, "-onSessionStatusChanged" );
    };

    /**
     * Keeps the latest status. DRM_ERROR is sent immediately only when no playback is running;
     * otherwise playingFinished or playingError report it later.
     */
    private DrmStatusChangedListener mDrmListener = drmStatus -> {
        mLastDrmStatus = drmStatus;
        if (mPlayingStatus.isFinished()) {
            if (!mLastDrmStatus.isEmpty())
                sendMessageToClient(Event.DRM_ERROR);
        }
    };

    /**
     * Default listener handed to each new Media. Only onQualityChanged acts: it stores the
     * reported size in mActualVideoWidth/Height for FIT_SCREEN and mobile BEST_FIT layout. A
     * replacement from setMediaListener applies from the next play(), when the next Media is
     * built.
     */
    private MediaListener mMediaListener = new MediaListener() {
        @Override
        public void onProgressChanged(int position, int total) {
            Log.d(VlcVideoPlayer.TAG, "[VOD] onProgressChanged: " + position + " of " + total);
        }

        @Override
        public void onEodReached() {
            Log.d(VlcVideoPlayer.TAG, "[VOD] onEodReached");
        }

        @Override
        public void onQualityChanged(Media.StreamQuality streamQuality) {
            Log.d(VlcVideoPlayer.TAG, "[VOD] onQualityChanged: " + streamQuality);
            updateResolution(streamQuality.width, streamQuality.height);
        }

        @Override
        public void onStreamQualitiesReceived(Media.StreamQuality[] streamQualities) {
            Log.d(VlcVideoPlayer.TAG, "[VOD] onStreamQualitiesReceived: " + streamQualities.length);
            for(int i = 0; i < streamQualities.length; ++i) {
                Log.d(VlcVideoPlayer.TAG, "[VOD] onStreamQualitiesReceived: " + (i + 1) + "=" + streamQualities[i]);
            }
        }

        @Override
        public void onAutoModeEnabled(boolean autoMode) {
            Log.d(VlcVideoPlayer.TAG, "[VOD] onAutoModeEnabled: " + autoMode);
        }
    };

    /**
     * Loading events count only while playback is STARTED; before that, play() and playingStarted
     * drive the spinner and curtain themselves. The show path passes a 2000 ms delay to the
     * handler.
     */
    private LoadingListener mLoadingListener = new LoadingListener() {
        @Override
        public void onLoadingShown() {
            synchronized (VlcVideoPlayer.this) {
                if (mPlayingStatus.isStarted()) {
                    showLoading(2000);
                }
            }
        }

        @Override
        public void onLoadingHidden() {
            synchronized (VlcVideoPlayer.this) {
                if (mPlayingStatus.isStarted()) {
                    hideLoading();
                }
            }
        }
    };

    private StatisticsReceivedListener mStatisticsListener = new StatisticsReceivedListener() {
        @Override
        public void onPlaylistStatisticsReceived(Media.PlaylistStatisticsCode code, String parameters) {
            Log.d(TAG, "onPlaylistStatisticsReceived: " + code.getValue() + " " + parameters);
        }

        @Override
        public void onSegmentStatisticsReceived(Media.SegmentStatisticsCode code, String parameters) {
            Log.d(TAG, "onSegmentStatisticsReceived: " + code.getValue() + " " + parameters);
        }

        @Override
        public void onRequestStatisticsReceived(int type, String data) {
            Log.d(TAG, "onRequestStatisticsReceived: " + type + " " + data);
        }

        @Override
        public void onSelectedBitrateReceived(int bitrate) {
            Log.d(TAG, "onSelectedBitrateReceived: " + bitrate);
        }

        @Override
        public void onRealBitrateReceived(int bitrate) {
            Log.d(TAG, "onRealBitrateReceived: " + bitrate);
        }

        @Override
        public void onInstantBitrateReceived(int bitrate) {
            Log.d(TAG, "onInstantBitrateReceived: " + bitrate);
        }
    };

    /**
     * Public tunables shared by all instances. The watchdog value is passed to each Media and also
     * delays a handler message armed in play(). The duration timeout bounds getVodDuration.
     */
    public static int sVoutWatchdogTimeoutMs = 30000;
    public static int sVodDurationFetchTimeoutMs = 5000;

    private Context mContext;
    /**
     * Selects the mobile paths: clearSurface draws only when this is true, and SURFACE_BEST_FIT
     * layout uses resizeVideoToSurface instead of the SAR-based computation.
     */
    private boolean mIsMobileApplication;

    /**
     * Pass-throughs to the shared player; they require createLibVLC to have succeeded.
     */
    public Media.StreamQuality[] getStreamQualities() {
        return sVlcPlayer.getStreamQualities();
    }

    public Media.StreamQuality getStreamQuality() {
        return sVlcPlayer.getStreamQuality();
    }

    /**
     * Stores the choice and defers applying it by 500 ms. qualityChanged() reads mQuality when it
     * runs, so several calls within the delay end with the last value.
     */
    public void setStreamQuality(Media.StreamQuality streamQuality) {
        mQuality = streamQuality;
        mPlayerHandler.qualityChanged(500);
    }

    public void setAutoMode() {
        mPlayerHandler.autoModeEnabled(500);
    }

    public boolean getAutoMode() {
        return sVlcPlayer.getAutoMode();
    }

    /**
     * Static, so it needs no instance but still needs sVlcPlayer; the fetch is bounded by
     * sVodDurationFetchTimeoutMs.
     */
    public static int getVodDuration(@NonNull String streamUrl, @NonNull String sslCertificate) {
        return sVlcPlayer.getVodDuration(streamUrl, sslCertificate, sVodDurationFetchTimeoutMs);
    }

    // --- Audio tracks management -----------------------------

    private ArrayList<TrackDescription> mAudioTracks = new ArrayList<>();

    public interface AudioTracksChangedListener {
        void onAudioTracksChanged(org.videolan.libvlc.MediaPlayer.TrackDescription[] audioTracks);
        void onAudioTrackSelected(org.videolan.libvlc.MediaPlayer.TrackDescription trackDesc);
    }

    /**
     * Default listener, which only logs; setAudioTracksListener replaces it.
     */
    private AudioTracksChangedListener mAudioTracksListener = new AudioTracksChangedListener() {
        @Override
        public void onAudioTracksChanged(org.videolan.libvlc.MediaPlayer.TrackDescription[] audioTracks) {
            Log.d(VlcVideoPlayer.TAG, "onAudioTracksChanged: " + audioTracks.length);
            for(int i = 0; i < audioTracks.length; ++i) {
                Log.d(VlcVideoPlayer.TAG, "onAudioTracksChanged: Track " + (i + 1) + ": " + audioTracks[i]);
            }
        }

        @Override
        public void onAudioTrackSelected(org.videolan.libvlc.MediaPlayer.TrackDescription trackDesc) {
            Log.d(VlcVideoPlayer.TAG, "onAudioTrackSelected: " + trackDesc);
        }
    };

    /**
     * Accepts only tracks collected by audioTrackAdded. contains() compares with equals, so a
     * description from elsewhere is used only if it equals a stored one; otherwise the call logs
     * and returns.
     */
    public void setAudioTrack(org.videolan.libvlc.MediaPlayer.TrackDescription trackDesc) {
        Log.d(TAG, "setAudioTrack: " + trackDesc);
        if (!mAudioTracks.contains(trackDesc)) {
            Log.e(TAG, "setAudioTrack: Invalid track: " + trackDesc);
            return;
        }
        sVlcPlayer.setAudioTrack(trackDesc.id);
    }

    /**
     * Returns a new array, so callers cannot change mAudioTracks through it; the list is empty
     * after stop().
     */
    public TrackDescription[] getAudioTracks() {

        return mAudioTracks.toArray(new TrackDescription[mAudioTracks.size()]);
    }

    /**
     * Binds this instance to its views. An existing binding is released first, which also queues a
     * stop. Setting mSurfaceFrame is what makes isReleased() false, and release() removes the
     * layout listener and surface callback added here.
     */
    public void initInternal(FrameLayout playerHolder, FrameLayout surfaceFrame, SurfaceView surface,
                             ProgressBar progressBar, ImageView curtain) {
        synchronized (this) {
            boolean isReleased = isReleased();
            Log.d(VlcVideoPlayer.TAG, "+initInternal(synchronized): isReleased: " + isReleased);
            if (!isReleased) {
                release();
            }

            mPlayerHolder = playerHolder;
            mSurfaceFrame = surfaceFrame;
            mSurfaceView = surface;
            mSurfaceFrame.addOnLayoutChangeListener(mLayoutChangeListener);
            mSurfaceView.setFocusableInTouchMode(false);
            mSurfaceView.setFocusable(false);
            mSurfaceHolder = mSurfaceView.getHolder();
            mSurfaceHolder.addCallback(this);

            mProgressBar = progressBar;

            mCurtain = curtain;
            Log.d(VlcVideoPlayer.TAG, "-initInternal(synchronized)");
        }
    }

    /**
     * Creates the shared libVLC only if none exists yet; playback also needs initInternal to
     * supply the views.
     */
    public VlcVideoPlayer(Context context, boolean isMobileApplication) {
        mContext = context;
        mIsMobileApplication = isMobileApplication;
        createLibVLC(context, null);
    }

    public void updateResolution(int actualResolutionWidth, int actualResolutionHeight) {
        mActualVideoWidth = actualResolutionWidth;
        mActualVideoHeight = actualResolutionHeight;
    }

    /**
     * Without a handler, sendMessageToClient drops every event.
     */
    public void setClientHandler(Handler handler) {
        mClientHandler = handler;
    }

    public void setMediaListener(MediaListener l) {
        mMediaListener = l;
    }

    public void setStatisticsListener(StatisticsReceivedListener l) {
        mStatisticsListener = l;
    }

    public void setAudioTracksListener(AudioTracksChangedListener l) {
        mAudioTracksListener = l;
    }

    /**
     * Posted to the main looper because the ImageView must be changed on the UI thread; mCurtain
     * is read when the post runs, not when it is queued.
     */
    public void setCurtainBackgroundResource(int id) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            mCurtain.setImageResource(id);
        });
    }

    public void setCurtainBackgroundDrawable(Drawable drawable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            mCurtain.setImageDrawable(drawable);
        });
    }

    /**
     * Only the first successful call builds sLibVlc and sVlcPlayer and registers the session
     * listener. An exception before sLibVlc is assigned is logged and leaves it null, so a later
     * call tries again. A logger passed in is installed even when libVLC already exists.
     */
    public static void createLibVLC(Context context, Log.ILogger logger) {
        if (logger != null) {
            Log.createInstance(logger);
        }
        Log.d(TAG, "+createLibVLC");
        if (sLibVlc == null) {
            // cpu stays -1 when machine specs are unavailable; otherwise one of the branches below
            // picks it, and it becomes the value after --avcodec-skiploopfilter.
            int cpu = -1;

            try {
                VLCUtil.MachineSpecs m = VLCUtil.getMachineSpecs();
                if (m != null) {
                    // The tests run in order: ARMv6 without ARMv7, or MIPS, first; then clock
                    // frequency; then bogoMIPS when the frequency test fails. Both clock tests
                    // also need more than two processors, so a four-core device at 1000 MHz with
                    // bogoMIPS 1500 takes the bogoMIPS branch.
                    if ((m.hasArmV6 && !(m.hasArmV7)) || m.hasMips) {
                        cpu = 4;
                    } else if (m.frequency >= 1200f && m.processors > 2) {
                        cpu = 1;
                    } else if (m.bogoMIPS >= 1200f && m.processors > 2) {
                        Log.d(TAG, "Used bogoMIPS due to lack of frequency info");
                        cpu = 1;
                    } else {
                        cpu = 3;
                    }
                }
                Log.d(TAG, "createLibVLC: new LibVLC instance");
                // Options are a flat list where each value must come directly after its flag.
                ArrayList<String> options = new ArrayList<String>();
                options.add("--aout=opensles");
                options.add("--audio-time-stretch"); // time stretching
                options.add("-vv"); // verbosity
                // Loop filter skip level chosen from the CPU capabilities
                options.add("--avcodec-skiploopfilter");
                options.add("" + cpu);
                options.add("--avcodec-skip-frame"); // Skip decoding calculations for frames
                options.add("0");
                options.add("--avcodec-skip-idct");
                options.add("0");
                options.add("--android-display-chroma");
                options.add("");
                options.add("--vout=android_display");
                LibVLC.checkOptions(options);

                Log.d(TAG, "createLibVLC: LibVLC options: " + Arrays.toString(options.toArray()));

                sLibVlc = new LibVLC(context, options);
                sVlcPlayer = new MediaPlayer(sLibVlc);
                sVlcPlayer.setLogLevel(MediaPlayer.LogLevel.SILENT);
                sVlcPlayer.setUseFastSwitch(true);
                // The listener is registered statically on Media, so it serves every Media that
                // play() creates later.
                Media.setSessionStatusListener(gSessionStatusListener);
            } catch (Exception e) {
                Log.e(TAG, "createLibVLC: Failed to create libVLC: ", e);
            }
        } else {
            Log.d(TAG, "createLibVLC: Already created");
        }
        Log.d(TAG, "-createLibVLC");
    }

    /**
     * Called from callbacks on other threads; the Handler delivers on its own looper in send
     * order.
     */
    private void sendMessageToClient(Event event) {
        Log.d(TAG, "+sendMessageToClient: " + event);
        if (mClientHandler == null) {
            Log.d(TAG, "-sendMessageToClient: Handler is null, return.");
            return;
        }

        if (event == Event.DRM_ERROR) {
            Message msg = mClientHandler.obtainMessage(event.getValue());
            Bundle b = new Bundle();
            b.putString(DRM_ERROR_KEY, mLastDrmStatus);
            msg.setData(b);
            mClientHandler.sendMessage(msg);
        } else {
            mClientHandler.sendEmptyMessage(event.getValue());
        }

        Log.d(TAG, "-sendMessageToClient");
    }


    /**
     * updateVout installs this on the shared player and release() removes it.
     */
    private VlcVideoPlayerEventListener mPlayerEventListener = new VlcVideoPlayerEventListener(this);

    /**
     * Re-attaches the shared video output to this instance's SurfaceView. Detaching first drops
     * views bound earlier, possibly by another instance. attachViews(this) routes onNewVideoLayout
     * to this instance. Does nothing when released.
     */
    public void updateVout() {
        Log.d(TAG, "updateVout: " + mSurfaceFrame);
        if (mSurfaceView != null) {
            sVlcPlayer.setEventListener(mPlayerEventListener);

            final IVLCVout vout = sVlcPlayer.getVLCVout();
            vout.detachViews();
            vout.setVideoView(mSurfaceView);
            vout.attachViews(this);
        }
    }

    /**
     * Two waits: first until any earlier session is CLOSED, polling every 200 ms so a release or
     * an already started playback can end the wait, then, after play() is accepted, until the
     * session listener reports OPENED or CLOSED. The second wait has no timeout, and only a
     * reported session status ends it.
     * gLock is held throughout except while waiting.
     */
    protected void play() {
        Log.d(TAG, "+play");
        synchronized (gLock) {
            Log.d(TAG, "play(+synchronized.gLock): " + gSession);
            // Lock order is gLock outside and the instance monitor inside; stop() uses the same
            // order, and new code should keep it.
            while (!gSession.isClosed()) {
                try {
                    if (isReleased()) {
                        Log.d(TAG, "-play(synchronized.gLock): Player is already released.");
                        return;
                    }

                    synchronized (VlcVideoPlayer.this) {
                        if (mPlayingStatus.isStarted()) {
                            Log.d(TAG, "-play(synchronized.gLock): Player is already started.");
                            return;
                        }
                    }
                    Log.d(TAG, "play(synchronized.gLock): Waiting for session to be closed");
                    gLock.wait(200 /* ms */, 0);
                } catch (InterruptedException e) {
                    Log.e(TAG, "play(synchronized.gLock): ", e);
                    // With the interrupt flag restored, each later wait throws at once, so after
                    // an interrupt the loop keeps re-checking without pausing until a check ends
                    // it.
                    Thread.currentThread().interrupt();
                }
            }

            // release() can run while the loop above waits, so the binding is checked again before
            // views are used.
            if (isReleased()) {
                Log.d(TAG, "-play(synchronized.gLock): Player is already released.");
                return;
            }

            // Session is closed. We can play.

            showLoading();
            updateVout();

            try {
                // The Media gets the listeners held at this moment and the URL and certificate
                // stored by startOTTStream. The catch only logs: on failure gSession keeps its
                // previous value, and play() still goes on to arm the watchdog and call
                // sVlcPlayer.play().
                Media media = null;

                    // Process OTT stream
                    media = new Media(sLibVlc, mMediaUrl, mSslCertificate,
                            sVoutWatchdogTimeoutMs, mDrmListener, mMediaListener, mLoadingListener, mStatisticsListener);
                gSession = SessionStatus.INITIALIZED; // Assumption. Will be corrected by event listener.

                media.setHWDecoderEnabled(true, false);

                sVlcPlayer.setMedia(media);
                // The local reference is released only after setMedia has received the media.
                media.release();

            } catch (IllegalStateException e) {
                Log.e(TAG, "play(synchronized.gLock): ", e);
            }

            // Arms a handler message that fires sVoutWatchdogTimeoutMs ms from now.
            mPlayerHandler.playingNotStartedDelayed(sVoutWatchdogTimeoutMs);

            // Cleared before starting, so a status from an earlier playback does not raise
            // DRM_ERROR for this one.
            mLastDrmStatus = "";

            if (sVlcPlayer.play()) {
                // INITIALIZED keeps this loop blocked, with gLock released, until the session
                // listener replaces it. If the Media constructor threw, gSession is not
                // INITIALIZED and the loop is skipped.
                while (gSession.isInitizlized()) {
                    try {
                        Log.d(TAG, "play(synchronized.gLock): Waiting for session to be opened");
                        // Wait until there is event about session status.
                        gLock.wait();
                    } catch (InterruptedException e) {
                        Log.e(TAG, "play(synchronized.gLock): ", e);
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                Log.d(TAG, "play(synchronized.gLock): Can not play.");
                // On refusal the media is dropped and the session marked CLOSED with notifyAll, so
                // a stop() or another play() waiting on gLock can proceed.
                sVlcPlayer.setMedia(null);
                gSession = SessionStatus.CLOSED;
                gLock.notifyAll();
            }
            Log.d(TAG, "play(-synchronized.gLock): " + gSession);
        }
        Log.d(TAG, "-play");
    }

    /**
     * Polls every 200 ms until the session is OPENED. It returns at once if the session is or
     * becomes CLOSED, so stopping an idle player does nothing. While INITIALIZED it keeps waiting,
     * so a stop requested during start-up happens only after the session opens.
     */
    protected void stop() {
        Log.d(TAG, "+stop");
        synchronized(gLock) {
            Log.d(TAG, "stop(+synchronized.gLock): " + gSession);
            while (!gSession.isOpened()) {
                try {
                    if (gSession.isClosed()) {
                        Log.d(TAG, "-stop(synchronized.gLock): Already closed.");
                        return;
                    }
                    Log.d(TAG, "stop(synchronized.gLock): Waiting for session to be opened");
                    gLock.wait(200 /* ms */, 0);
                } catch (InterruptedException e) {
                    Log.e(TAG, "stop(synchronized.gLock): ", e);
                    Thread.currentThread().interrupt();
                }
            }
            Log.d(TAG, "stop(+synchronized.gLock): Stopping player");
            sVlcPlayer.stop();

            sVlcPlayer.setMedia(null);

            // Clears the last frame from the surface, on mobile only.
            clearSurface();
            // The tracks belonged to the stopped media; the audio-track listener is not told about
            // this clearing.
            mAudioTracks.clear();

            synchronized(VlcVideoPlayer.this) {
                mPlayingStatus = PlayingStatus.FINISHED;
            }

            // CLOSED plus notifyAll lets a play() waiting in its first loop go ahead.
            gSession = SessionStatus.CLOSED;
            gLock.notifyAll();

            Log.d(TAG, "stop(-synchronized.gLock): " + gSession);
        }
        Log.d(TAG, "-stop");
    }

    /**
     * mSurfaceFrame alone marks a bound instance: initInternal sets it and release() clears it.
     */
    synchronized public boolean isReleased() {
        return mSurfaceFrame == null;
    }

    /**
     * Cancels handler messages with code 4, queues a stop, and unhooks the shared player and the
     * views from this instance.
     */
    synchronized public void release() {
        Log.d(TAG, "+release(synchronized): " + mSurfaceFrame);

        if (isReleased()) {
            Log.d(TAG, "-release(synchronized): Already released.");
            return;
        }

        mPlayerHandler.removeMessages(4);

        stopPlaying();
        // The shared player's event listener and views are cleared, so any instance that plays
        // next must pass through updateVout again, as play() does.
        sVlcPlayer.setEventListener(null);
        sVlcPlayer.getVLCVout().detachViews();

        if (mSurfaceFrame != null) {
            mSurfaceFrame.removeView(mProgressBar);
            mSurfaceFrame.removeOnLayoutChangeListener(mLayoutChangeListener);
            mSurfaceFrame = null;
        }

        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
            mSurfaceHolder = null;
        }

        mSurfaceView = null;
        mPlayerHolder = null;
        Log.d(TAG, "-release(synchronized)");
    }

    /**
     * lockCanvas returns null once the surface is gone. Drawing in CLEAR mode ignores the colour
     * and makes every pixel transparent.
     */
    private void clearSurface() {
        Log.d(TAG, "+clearSurface");
        if (mIsMobileApplication && mSurfaceHolder != null) {
            Canvas canvas = mSurfaceHolder.lockCanvas();
            // No canvas when the surface is not valid any more
            if (canvas != null) {
                canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        Log.d(TAG, "-clearSurface");
    }

    /**
     * Only stores the parameters and defers the start by 500 ms. play() reads mMediaUrl and
     * mSslCertificate when it builds the Media, so a second call before then replaces what is
     * played.
     */
    public void startOTTStream(@NonNull String mediaUrl, @NonNull String sslCertificate) {
        Log.d(TAG, "+startOTTStream");
        mMediaUrl = mediaUrl;
        mSslCertificate = sslCertificate;
        mPlayerHandler.playDelayed(500);
        Log.d(TAG, "-startOTTStream");
    }

    public void stopPlaying() {
        stopPlaying(0);
    }

    /**
     * A delay of 0 queues the stop for the handler's next turn rather than stopping on this
     * thread.
     */
    public void stopPlaying(int delayMsec) {
        mPlayerHandler.stopDelayed(delayMsec);
    }

    public void restartPlaying() {
        restartPlaying(0);
    }

    public void restartPlaying(int delayMsec) {
        mPlayerHandler.restartDelayed(delayMsec);
    }

    public void pausePlaying() {
        pausePlaying("");
    }

    /**
     * A null URL skips the call; the no-argument form forwards an empty string.
     */
    public void pausePlaying(String mediaUrl) {
        Log.d(VlcVideoPlayer.TAG, "+pausePlaying");
        if (mediaUrl != null)
            sVlcPlayer.pause(mediaUrl);
        Log.d(VlcVideoPlayer.TAG, "-pausePlaying");
    }

    public void continueWithNext(String mediaUrl) {
        Log.d(VlcVideoPlayer.TAG, "+continueWithNext");
        if (mediaUrl != null) {
            sVlcPlayer.continueWithNext(mediaUrl);
        }
        Log.d(VlcVideoPlayer.TAG, "-continueWithNext");
    }

    /**
     * Resumes whatever media the shared player holds; it does not touch gSession or build a Media,
     * unlike play().
     */
    public void resumePlaying() {
        Log.d(VlcVideoPlayer.TAG, "+resumePlaying");
        sVlcPlayer.play();
        Log.d(VlcVideoPlayer.TAG, "-resumePlaying");
    }

    public boolean isPlaying() {
        return sVlcPlayer.isPlaying();
    }

    /**
     * Hides the loading UI, cancels handler messages with code 4, then marks STARTED, which from
     * then on lets the loading listener act, and tells the client.
     */
    protected void playingStarted() {
        Log.d(VlcVideoPlayer.TAG, "playingStarted");
        hideLoading();

        mPlayerHandler.removeMessages(4);

        synchronized (VlcVideoPlayer.this) {
            mPlayingStatus = PlayingStatus.STARTED;
        }

        sendMessageToClient(Event.PLAYING_STARTED);
    }

    protected void playingPaused() {
        Log.d(VlcVideoPlayer.TAG, "playingPaused");
        sendMessageToClient(Event.PLAYING_PAUSED);
    }

    /**
     * DRM_ERROR goes out before PLAYING_FINISHED, so the client receives the cause first on its
     * handler.
     */
    protected void playingFinished() {
        Log.d(VlcVideoPlayer.TAG, "playingFinished");

        mPlayerHandler.removeMessages(4);

        synchronized (VlcVideoPlayer.this) {
            mPlayingStatus = PlayingStatus.FINISHED;
        }

        if (!mLastDrmStatus.isEmpty())
            sendMessageToClient(Event.DRM_ERROR);

        sendMessageToClient(Event.PLAYING_FINISHED);
    }

    /**
     * The session is read under gLock before anything changes. A restart is queued only while the
     * session is OPENED; in any other state playback just ends here, and no PLAYING_FINISHED is
     * sent.
     */
    protected void playingError() {

        SessionStatus status = getSession();

        Log.d(VlcVideoPlayer.TAG, "playingError: " + status);

        mPlayerHandler.removeMessages(4);

        synchronized (VlcVideoPlayer.this) {
            mPlayingStatus = PlayingStatus.FINISHED;
        }

        if (!mLastDrmStatus.isEmpty())
            sendMessageToClient(Event.DRM_ERROR);

        if (!status.isOpened()) {
            Log.d(VlcVideoPlayer.TAG, "playingError: session is not opened, return.");
            return;
        }

        restartPlaying();
    }

    /**
     * Applies mQuality as it stands when this runs.
     */
    protected void qualityChanged() {
        Log.d(TAG, "qualityChanged: " + mQuality);
        sVlcPlayer.setStreamQuality(mQuality);
    }

    protected void autoModeEnabled() {
        Log.d(TAG, "autoModeEnabled");
        sVlcPlayer.setAutoMode();
    }

    /**
     * Looks up the id in the player's current tracks. It adds the first match not yet stored and
     * sends the listener a copy of the whole list. A match that is already stored lets the search
     * go on; with no other match, nothing changes and nothing is sent.
     */
    protected void audioTrackAdded(int id) {
        Log.d(TAG, "audioTrackAdded: " + id);
        TrackDescription[] tracks = sVlcPlayer.getAudioTracks();
        if (tracks == null)
            return;
        for(int i = 0; i < tracks.length; ++i) {
            TrackDescription track = tracks[i];
            if (track.id == id && !mAudioTracks.contains(track)) {
                mAudioTracks.add(track);
                mAudioTracksListener.onAudioTracksChanged(getAudioTracks());
                return;
            }
        }
    }

    /**
     * Removes only the first stored track with this id and notifies once. Removing inside the loop
     * skips no elements because the method returns right after.
     */
    protected void audioTrackDeleted(int id) {
        Log.d(TAG, "audioTrackDeleted: " + id);
        for(int i = 0; i < mAudioTracks.size(); ++i) {
            TrackDescription track = mAudioTracks.get(i);
            if (track.id == id) {
                mAudioTracks.remove(track);
                mAudioTracksListener.onAudioTracksChanged(getAudioTracks());
                return;
            }
        }
    }

    /**
     * Reports only tracks known from audioTrackAdded; an unknown id is ignored.
     */
    protected void audioTrackSelected(int id) {
        Log.d(TAG, "audioTrackSelected: " + id);
        for(int i = 0; i < mAudioTracks.size(); ++i) {
            TrackDescription track = mAudioTracks.get(i);
            if (track.id == id) {
                mAudioTracksListener.onAudioTrackSelected(track);
                return;
            }
        }
    }

    // END --- audio tracks management ---------------------------------------------

    public void setVideoRatio(int videoRatio) {
        Log.d(TAG, "setVideoSize: " + videoRatio);
        // Not range-checked. An out-of-range value makes changeMediaPlayerLayout do nothing, and
        // updateVideoSize sizes as for SURFACE_FILL.
        mVideoRatio = videoRatio;
        mPlayerHandler.videoSizeChanged();
    }

    public int getVideoRatio() {
        return mVideoRatio;
    }

    /**
     * Wraps around: SURFACE_4_3 (4) becomes SURFACE_ORIGINAL (5), and 5 becomes SURFACE_BEST_FIT
     * (0). Unlike setVideoRatio it queues no re-layout, so the new mode applies at the next size
     * update.
     */
    public void changeResolution() {
        if (mVideoRatio == SURFACE_ORIGINAL) {
            mVideoRatio = SURFACE_BEST_FIT;
        } else {
            mVideoRatio++;
        }
        Log.d(TAG, "changeResolution: " + mVideoRatio);
    }

    /**
     * All start at 0 because each copies an earlier zero field. A zero product of mVideoWidth and
     * mVideoHeight means the size is unknown to updateVideoSize. onNewVideoLayout fills the mVideo
     * fields and onQualityChanged fills the mActual pair.
     */
    private int mVideoRatio = SURFACE_BEST_FIT;
    private int mVideoVisibleHeight = 0;
    private int mVideoVisibleWidth = 0;
    private int mVideoSarNum = 0;
    private int mVideoSarDen = mVideoSarNum;
    private int mVideoHeight = mVideoVisibleHeight;
    private int mVideoWidth = mVideoVisibleWidth;

    private int mActualVideoWidth = mVideoWidth;
    private int mActualVideoHeight = mVideoHeight;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private FrameLayout mPlayerHolder;
    private FrameLayout mSurfaceFrame;

    private VlcVideoPlayerHandler mPlayerHandler = new VlcVideoPlayerHandler(this);

    /**
     * Only a real change of bounds queues a resize, 100 ms later; layout passes with unchanged
     * bounds do nothing.
     */
    private View.OnLayoutChangeListener mLayoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        if (left != oldLeft || top != oldTop ||
                right != oldRight || bottom != oldBottom) {
            Log.d(TAG, "OnLayoutChangeListener: " + left + " " + top + " " + right + " " + bottom);
            mPlayerHandler.videoSizeChangedDelayed(100);
        }
    };

    /**
     * Used while the decoded size is unknown. Instead of resizing views, it asks libVLC to place
     * the picture through aspect ratio and scale, where scale 0 lets libVLC fit the window.
     */
    private void changeMediaPlayerLayout(int displayW, int displayH) {
        switch (mVideoRatio) {
            case SURFACE_BEST_FIT:
                sVlcPlayer.setAspectRatio(null);
                sVlcPlayer.setScale(0);
                break;
            case SURFACE_FIT_SCREEN:
            case SURFACE_FILL:
                org.videolan.libvlc.Media.VideoTrack vtrack = sVlcPlayer.getCurrentVideoTrack();
                if (vtrack == null)
                    return;
                // Sideways orientations swap width and height before the ratios are compared.
                final boolean videoSwapped = vtrack.orientation == org.videolan.libvlc.Media.VideoTrack.Orientation.LeftBottom
                        || vtrack.orientation == org.videolan.libvlc.Media.VideoTrack.Orientation.RightTop;
                boolean fit = (mVideoRatio == SURFACE_FIT_SCREEN);
                int videoW;
                int videoH;

                if (fit) {
                    videoW = mActualVideoWidth;
                    videoH = mActualVideoHeight;
                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }
                    // Non-square pixels rescale the width: 720 wide with SAR 4:3 becomes 720*4/3 =
                    // 960. The multiplication happens first in int arithmetic.
                    if (vtrack.sarNum != vtrack.sarDen)
                        videoW = videoW * vtrack.sarNum / vtrack.sarDen;

                    float videoAR = videoW / (float) videoH;
                    float screenAR = displayW / (float) displayH;
                    // Scales by the side that makes the video cover the display. A 1920x1080
                    // display (1.778) and 960x720 video (1.333) give scale 1920/960 = 2.0, so the
                    // picture is 1920x1440 and overflows vertically.
                    float scale = screenAR >= videoAR ? displayW / (float) videoW : displayH / (float) videoH;
                    Log.d(TAG, "changeMediaPlayerLayout: current scale : " + sVlcPlayer.getScale() + " new scale: " + scale + " vtrack w: " + videoW + " vtrack h: " + videoH);
                    sVlcPlayer.setScale(scale);
                    sVlcPlayer.setAspectRatio(null);
                } else {
                    sVlcPlayer.setScale(0);
                    // Forces the display's own ratio, such as "1920:1080", so the picture
                    // stretches to fill; the order is reversed for sideways video.
                    sVlcPlayer.setAspectRatio(!videoSwapped ? "" + displayW + ":" + displayH
                            : "" + displayH + ":" + displayW);
                }
                break;
            case SURFACE_16_9:
                sVlcPlayer.setAspectRatio("16:9");
                sVlcPlayer.setScale(0);
                break;
            case SURFACE_4_3:
                sVlcPlayer.setAspectRatio("4:3");
                sVlcPlayer.setScale(0);
                break;
            case SURFACE_ORIGINAL:
                sVlcPlayer.setAspectRatio(null);
                sVlcPlayer.setScale(1);
                break;
        }
    }

    /**
     * Sizes the SurfaceView and its frame from the holder size, the video's visible size and SAR,
     * and mVideoRatio. The surface gets the coded size scaled and the frame gets the visible size,
     * so the frame crops any coded border.
     */
    public void updateVideoSize() {
        Log.d(TAG, "updateVideoSize: " + sVlcPlayer);

        if (mPlayerHolder == null)
            return;

        final int sw = mPlayerHolder.getWidth();
        final int sh = mPlayerHolder.getHeight();
        Log.d(TAG, "updateVideoSize: " + sw + " " + sh);
        // A zero side means the holder is not laid out yet; a later layout change calls this again
        // through the layout listener.
        if (sw * sh == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        sVlcPlayer.getVLCVout().setWindowSize(sw, sh);

        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        if (mVideoWidth * mVideoHeight == 0) {
            /* Video size unknown: handles the placement of the video using MediaPlayer API */
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSurfaceView.setLayoutParams(lp);
            lp = mSurfaceFrame.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSurfaceFrame.setLayoutParams(lp);

            changeMediaPlayerLayout(sw, sh);
            return;
        }

        // Surface still at MATCH_PARENT from the unknown-size branch: libVLC's ratio and scale are
        // reset before views take over placement.
        if (lp.width == lp.height && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            /* We handle the placement of the video using Android View LayoutParams */
            sVlcPlayer.setAspectRatio(null);
            sVlcPlayer.setScale(0);
        }

        double dw = sw, dh = sh;
        final boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Swaps when the holder's shape disagrees with the configured orientation: 1080x1920
        // reported in landscape gives dw = 1920 and dh = 1080.
        if (sw > sh && isPortrait || sw < sh && !isPortrait) {
            dw = sh;
            dh = sw;
        }

        // compute the aspect ratio
        double ar, vw;
        if (mVideoSarDen == mVideoSarNum) {
            /* No indication about the density, assuming 1:1 */
            vw = mVideoVisibleWidth;
            ar = (double) mVideoVisibleWidth / (double) mVideoVisibleHeight;
        } else {
            /* Use the specified aspect ratio */
            vw = mVideoVisibleWidth * (double) mVideoSarNum / mVideoSarDen;
            // Visible 720x576 with SAR 16:15 gives vw = 720*16/15 = 768 and ar = 768/576 = 1.333.
            ar = vw / mVideoVisibleHeight;
        }

        // compute the display aspect ratio
        double dar = dw / dh;

        // Each case shrinks or grows one of dw and dh to match ar. The exceptions are FILL, which
        // keeps the whole display, and ORIGINAL, which takes the video's own size.
        switch (mVideoRatio) {
            case SURFACE_BEST_FIT:
                // The mobile path uses the size reported by onQualityChanged, not the SAR-based
                // ar.
                if (mIsMobileApplication) {
                    resizeVideoToSurface(sw, sh, mActualVideoWidth, mActualVideoHeight);
                    return;
                }
                else {
                    // Display 1920x1080 (dar 1.778) with ar 1.333: dar is not below ar, so dw =
                    // 1080*1.333 = 1440, giving a 1440x1080 pillarbox.
                    if (dar < ar)
                        dh = dw / ar;
                    else
                        dw = dh * ar;
                }

                break;
            case SURFACE_FIT_SCREEN:
                // Opposite comparison to BEST_FIT, so the video covers the display: dar 1.778 with
                // ar 1.333 gives dh = 1920/1.333 = 1440, larger than the display.
                if (dar >= ar)
                    dh = dw / ar; /* horizontal */
                else
                    dw = dh * ar; /* vertical */
                break;
            case SURFACE_FILL:
                break;
            case SURFACE_16_9:
                // Fixed ratios ignore the video's own ratio and fit inside the display.
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_ORIGINAL:
                dh = mVideoVisibleHeight;
                dw = vw;
                break;
        }

        // set display size
        lp.width  = (int) Math.ceil(dw * mVideoWidth / (double)mVideoVisibleWidth);
        // Scaling by coded over visible keeps the visible part at dw by dh; dh 1080 with coded
        // height 1088 and visible 1080 gives 1088. Ceil here and floor below keep the surface at
        // least as large as the frame.
        lp.height = (int) Math.ceil(dh * mVideoHeight / (double)mVideoVisibleHeight);
        mSurfaceView.setLayoutParams(lp);

        // set frame size (crop if necessary)
        lp = mSurfaceFrame.getLayoutParams();
        lp.width  = (int) Math.floor(dw);
        lp.height = (int) Math.floor(dh);
        mSurfaceFrame.setLayoutParams(lp);
        Log.d(TAG, "updateVideoSize invalidate: " + lp.width + " " + lp.height);

        mSurfaceView.invalidate();
    }

    /**
     * Fits the video inside the holder at its ratio and gives surface and frame the same size, so
     * nothing is cropped. A 1080x1920 holder with 1920x1080 video: ratio 1.778 and checkWidth =
     * 3413 > 1080, so the result is 1080 wide and 1080/1.778 = 607 high.
     */
    private void resizeVideoToSurface(int hucPlayerWidth, int hucPlayerHeight, int videoWidth, int videoHeight) {

        float videoRatio = (float) videoWidth/videoHeight;

        int checkWidth = (int)(hucPlayerHeight * videoRatio);
        int newWidth = 0;
        int newHeight = 0;

        if (checkWidth > hucPlayerWidth) {
            newWidth = hucPlayerWidth;
            newHeight = (int)(newWidth / videoRatio);
        }
        else {
            newWidth = checkWidth;
            newHeight = hucPlayerHeight;
        }

        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        lp.width  = newWidth;
        lp.height = newHeight;
        mSurfaceView.setLayoutParams(lp);

        lp = mSurfaceFrame.getLayoutParams();
        lp.width  = newWidth;
        lp.height = newHeight;
        mSurfaceFrame.setLayoutParams(lp);

        mSurfaceView.invalidate();
    }


    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoVisibleWidth = visibleWidth;
        mVideoVisibleHeight = visibleHeight;
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;

        mPlayerHandler.videoSizeChanged();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface callbacks, registered in initInternal, only log.
        Log.d(TAG, "surfaceCreated: " + holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged: " + holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed: " + holder);
    }

    /**
     * Only the spinner goes through the handler with a delay; the no-argument form also shows the
     * curtain without delay.
     */
    public void showLoading(int delayMsec) {
        mPlayerHandler.showLoading(delayMsec);
    }

    public void showLoading() {
        showLoading(0);
        showCurtain(true);
    }

    public void hideLoading() {
        mPlayerHandler.hideLoading(0);
        showCurtain(false);
    }

    /**
     * Posts to the main looper so it may be called from any thread; INVISIBLE keeps the view's
     * layout space.
     */
    protected void showLoadingImpl(final boolean show) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (mProgressBar != null)
                mProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        });
    }

    private void showCurtain(final boolean show) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (mCurtain != null)
                mCurtain.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        });
    }

    /**
     * Reading under gLock means this waits while play() or stop() hold the lock outside their
     * waits.
     */
    private SessionStatus getSession() {
        synchronized (gLock) {
            return gSession;
        }
    }

    // INTERFACES
    public interface MediaListener extends Media.MediaListener{};

    /**
     * Empty extensions of the Media listener types; they add no methods.
     */
    public interface DrmStatusChangedListener extends  Media.DrmStatusChangedListener {};

    public interface StatisticsReceivedListener extends Media.StatisticsReceivedListener {};

    public interface LoadingListener extends Media.LoadingListener {};

    public static interface SessionStatusChangedListener extends Media.SessionStatusChangedListener {};
}
