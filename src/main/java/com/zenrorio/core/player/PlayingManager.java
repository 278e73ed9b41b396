/*
 * Base class that wires a VlcVideoPlayer's event messages to an optional PlayingListener and
 * manages a TextView shown over the video. init must run first, because onResume, onPause and
 * restartPlaying use the player without a null check. onResume installs a fresh ClientHandler on
 * the player, and that handler turns each event message into a call to the matching on* method.
 * onPause removes the handler. Subclasses override the on* hooks and supply updateResolution and
 * removePlayMessages.
 */
package com.zenrorio.core.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenrorio.videoplayer.VlcVideoPlayer;

import java.lang.ref.WeakReference;

public abstract class PlayingManager {
    private boolean isResumed;
    private VlcVideoPlayer videoPlayer;
    private TextView backgroundText;
    private PlayingListener playingListener;

    /**
     * Holds the manager only weakly, so the handler set on the player does not by itself keep the
     * manager reachable.
     */
    private static class ClientHandler extends Handler {
        private final WeakReference<PlayingManager> mOwner;

        ClientHandler(PlayingManager playingManager) {
            this.mOwner = new WeakReference<>(playingManager);
        }

        public void handleMessage(Message event) {
            PlayingManager owner = mOwner.get();
            if (event.what == VlcVideoPlayer.Event.PLAYING_STARTED.getValue())
                owner.onPlayingStarted();
            else if (event.what == VlcVideoPlayer.Event.PLAYING_PAUSED.getValue())
                owner.onPlayingPaused();
            else if (event.what == VlcVideoPlayer.Event.PLAYING_FINISHED.getValue())
                owner.onPlayingFinished();
            else {
                // Any code other than the three playback events is read as a DRM error. getData
                // returns an empty Bundle when none was attached, so the text passed on is then
                // null.
                Bundle data = event.getData();
                String str = data.getString("DRM_ERROR_KEY");
                owner.onDrmError(str);
            }

        }
    }

    public void init(VlcVideoPlayer videoPlayer, TextView backgroundText) {
        this.backgroundText = backgroundText;
        this.videoPlayer = videoPlayer;
    }

    /**
     * Clearing the handler stops player events from reaching the on* methods until the next
     * onResume.
     */
    public void onPause() {
        isResumed = false;
        videoPlayer.setClientHandler(null);
    }

    public void onResume() {
        isResumed = true;
        videoPlayer.setClientHandler(new ClientHandler(this));
    }

    public boolean isResumed() {
        return isResumed;
    }

    /**
     * Each on* method forwards to the listener only when one is set; otherwise the event is
     * dropped. Subclasses call super to keep this forwarding.
     */
    public void onPlayingStarted() {
        if (playingListener != null)
            playingListener.onPlayingStarted();
    }

    public void onPlayingPaused() {
        if (playingListener != null)
            playingListener.onPlayingPaused();
    }

    public void onPlayingFinished() {
        if (playingListener != null)
            playingListener.onPlayingFinished();
    }

    public void onDrmError(String str) {
        if (playingListener != null)
            playingListener.onDrmError(str);
    }

    public void setPlayingListener(PlayingListener playingListener) {
        this.playingListener = playingListener;
    }

    /**
     * Copies the current text onto the new view before swapping, so a shown message survives the
     * view change. Visibility is not carried over.
     */
    public void setNewBackgroundText(TextView textView) {
        if (backgroundText != null)
            textView.setText(backgroundText.getText());
        backgroundText = textView;
    }

    public TextView getNewBackgroundText() {
        return backgroundText;
    }

    public abstract void updateResolution(int resWidth, int height);

    /**
     * The background-text helpers post to the main looper, so they can be called from any thread.
     * They do nothing while no view is set.
     */
    protected void hideBackgroundText() {
        if (backgroundText != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    backgroundText.setVisibility(View.INVISIBLE));
        }
    }

    protected void setBackgroundText(int stringResourceID) {
        if (backgroundText != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                backgroundText.setText(stringResourceID);
                backgroundText.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * TextView treats a null string as empty, so null clears the text but still makes the view
     * visible.
     */
    protected void setBackgroundText(final String string) {
        if (backgroundText != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    backgroundText.setText(string);
                    backgroundText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    protected TextView getBackgroundTextTV() {
        return backgroundText;
    }

    protected VlcVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public interface PlayingListener {
        void onPlayingStarted();

        void onPlayingPaused();

        void onPlayingFinished();

        void onDrmError(String str);

    }

    public void restartPlaying() {
        videoPlayer.restartPlaying();
    }

    public abstract void removePlayMessages();
}
