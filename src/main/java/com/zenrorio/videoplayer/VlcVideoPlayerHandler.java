/*
 * Schedules player commands as delayed messages on an Android Handler and dispatches them to
 * VlcVideoPlayer in handleMessage. Each scheduling method first removes the pending messages it
 * supersedes, so a burst of requests collapses to the latest one and opposing commands cancel each
 * other. Play, stop, restart, not-started, quality and auto-mode actions run on a new thread via
 * Completable with errors only logged, while video-size and loading-indicator updates run directly
 * on the handler's thread.
 */
package com.zenrorio.videoplayer;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

class VlcVideoPlayerHandler extends Handler {
    private static final String TAG = "VlcPlayerHdlr INJECTOR";

    /**
     * Message codes; each value must be distinct because handleMessage switches on them and
     * removeMessages matches by code.
     */
    protected static final int VideoSizeChanged = 0;
    protected static final int Play = 1;
    protected static final int Stop = 2;
    protected static final int Restart = 3;
    protected static final int PlayingNotStarted = 4;
    protected static final int ShowLoading = 5;
    protected static final int HideLoading = 6;
    protected static final int QualityChanged = 7;
    protected static final int AutoModeEnabled = 8;

    private VlcVideoPlayer mVlcVideoPlayer;

    /**
     * Without an explicit Looper the handler binds to the Looper of the thread that constructs it,
     * which is where handleMessage runs.
     */
    VlcVideoPlayerHandler(VlcVideoPlayer vlcVideoPlayer) {
        mVlcVideoPlayer = vlcVideoPlayer;
    }

    public void videoSizeChanged() {
        videoSizeChangedDelayed(0);
    }

    public void videoSizeChangedDelayed(int timeout) {
        removeMessages(VideoSizeChanged);
        sendMessageDelayed(obtainMessage(VideoSizeChanged), timeout);
    }

    public void playDelayed(int timeout) {
        // Scheduling play cancels a pending not-started timeout and any earlier play; for example,
        // playDelayed(500) then playDelayed(200) fires one Play after 200 ms.
        removeMessages(PlayingNotStarted);
        removeMessages(Play);
        sendMessageDelayed(obtainMessage(Play), timeout);
    }

    public void stopDelayed(int timeout) {
        // A pending Play is cancelled, so stopDelayed(100) right after playDelayed(500) leaves
        // only Stop, fired after 100 ms; a queued Restart is kept.
        removeMessages(Play);
        removeMessages(Stop);
        sendMessageDelayed(obtainMessage(Stop), timeout);
    }

    public void restartDelayed(int timeout) {
        removeMessages(Play);
        removeMessages(Stop);
        removeMessages(Restart);
        sendMessageDelayed(obtainMessage(Restart), timeout);
    }

    public void playingNotStartedDelayed(int timeout) {
        // Nothing is removed first, so several timeouts can be queued; only playDelayed cancels
        // them.
        sendMessageDelayed(obtainMessage(PlayingNotStarted), timeout);
    }

    public void showLoading(int timeout) {
        // Show and hide cancel each other's pending message, so the last request decides the
        // indicator's state.
        removeMessages(HideLoading);
        sendMessageDelayed(obtainMessage(ShowLoading), timeout);
    }

    public void hideLoading(int timeout) {
        removeMessages(ShowLoading);
        sendMessageDelayed(obtainMessage(HideLoading), timeout);
    }
    public void qualityChanged(int timeout) {
        // Quality change and auto mode exclude each other: scheduling either drops a pending
        // message of both kinds.
        removeMessages(QualityChanged);
        removeMessages(AutoModeEnabled);
        sendMessageDelayed(obtainMessage(QualityChanged), timeout);
    }
    public void autoModeEnabled(int timeout) {
        removeMessages(AutoModeEnabled);
        removeMessages(QualityChanged);
        sendMessageDelayed(obtainMessage(AutoModeEnabled), timeout);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case VideoSizeChanged:
                Log.d(TAG, "VideoSizeChanged");
                mVlcVideoPlayer.updateVideoSize();
                break;
            case Play:
                Log.d(TAG, "Play");
                // Player calls are moved off the handler thread, and each message gets its own new
                // thread.
                Completable.fromAction(() -> mVlcVideoPlayer.play()).subscribeOn(Schedulers.newThread())
                        .subscribe(() -> {}, e -> Log.e(TAG, e.getMessage()));
                break;
            case Stop:
                Log.d(TAG, "Stop");
                Completable.fromAction(() -> mVlcVideoPlayer.stop()).subscribeOn(Schedulers.newThread())
                        .subscribe(() -> {}, e -> Log.e(TAG, e.getMessage()));
                break;
            case Restart:
                Log.d(TAG, "Restart");
                // stop and play run in sequence on one thread, so play never starts before stop
                // returns.
                Completable.fromAction(() -> {
                    mVlcVideoPlayer.stop();
                    mVlcVideoPlayer.play();
                })
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(() -> {}, e -> Log.e(TAG, e.getMessage()));
                break;
            case PlayingNotStarted:
                Log.d(TAG, "PlayingNotStarted");
                // A start timeout is reported the same way as reaching the end of media, through
                // playingFinished.
                Completable.fromAction(() -> mVlcVideoPlayer.playingFinished())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(() -> {}, e -> Log.e(TAG, e.getMessage()));
                break;
            case ShowLoading:
                Log.d(TAG, "ShowLoading");
                mVlcVideoPlayer.showLoadingImpl(true);
                break;
            case HideLoading:
                Log.d(TAG, "HideLoading");
                mVlcVideoPlayer.showLoadingImpl(false);
                break;
            case QualityChanged:
                Log.d(TAG, "QualityChanged");
                Completable.fromAction(() -> mVlcVideoPlayer.qualityChanged()).subscribeOn(Schedulers.newThread())
                        .subscribe(() -> {}, e -> Log.e(TAG, e.getMessage()));
                break;
            case AutoModeEnabled:
                Log.d(TAG, "AutoModeEnabled");
                Completable.fromAction(() -> mVlcVideoPlayer.autoModeEnabled()).subscribeOn(Schedulers.newThread())
                        .subscribe(() -> {}, e -> Log.e(TAG, e.getMessage()));
                break;
        }
    }
}
