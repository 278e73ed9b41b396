/*
 * Translates libVLC MediaPlayer events into calls on the owning VlcVideoPlayer. Error,
 * end-of-media and playing events are each run on a newly created thread through a Completable, so
 * the callback returns without waiting and any exception is only logged. Paused is forwarded
 * synchronously, audio elementary-stream changes are forwarded with their track id, and the
 * remaining handled events are only logged.
 */
package com.zenrorio.videoplayer;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

class VlcVideoPlayerEventListener implements MediaPlayer.EventListener {
    public static final String TAG = "VlcPlayerEList INJECTOR";
    private VlcVideoPlayer mVlcVideoPlayer;

    public VlcVideoPlayerEventListener(VlcVideoPlayer vlcVideoPlayer) {
        mVlcVideoPlayer = vlcVideoPlayer;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.EncounteredError:
                Log.d(TAG, "MediaPlayer.Event.EncounteredError");
                // newThread starts a separate thread per event, so consecutive events may reach
                // the player in any order; the logging onError keeps a failure in playingError
                // from propagating back into libVLC.
                Completable.fromAction(() -> mVlcVideoPlayer.playingError())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(()->{}, e -> Log.e(TAG, e.getMessage()));
                break;
            case MediaPlayer.Event.EndReached:
                Log.d(TAG, "MediaPlayer.Event.EndReached");
                Completable.fromAction(() -> mVlcVideoPlayer.playingFinished())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(()->{}, e -> Log.e(TAG, e.getMessage()));
                break;
            // Video output events need no action here.
            case MediaPlayer.Event.Vout:
                Log.d(TAG, "MediaPlayer.Event.Vout");
                break;
            case MediaPlayer.Event.Playing:
                Log.d(TAG, "MediaPlayer.Event.Playing");
                Completable.fromAction(() -> mVlcVideoPlayer.playingStarted())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(()->{}, e -> Log.e(TAG, e.getMessage()));
                break;
            case MediaPlayer.Event.Paused:
                Log.d(TAG, "MediaPlayer.Event.Paused");
                // Runs on the thread that delivered the event, unlike the cases above.
                mVlcVideoPlayer.playingPaused();
                break;
            case MediaPlayer.Event.ESAdded:
                Log.d(TAG, "MediaPlayer.Event.ESAdded: Type: " + Media.Track.TrackTypeToString(event.getEsChangedType()) + " Id: " + event.getEsChangedID());
                // Only audio tracks are forwarded, and an id of -1 is skipped; video and subtitle
                // stream changes are only logged.
                if (event.getEsChangedType() == Media.Track.Type.Audio && event.getEsChangedID() != -1) {
                    mVlcVideoPlayer.audioTrackAdded(event.getEsChangedID());
                }
                break;
            case MediaPlayer.Event.ESDeleted:
                Log.d(TAG, "MediaPlayer.Event.ESDeleted: Type: " + Media.Track.TrackTypeToString(event.getEsChangedType()) + " Id: " + event.getEsChangedID());
                // Same filter as ESAdded, so removals line up with the additions that were
                // forwarded.
                if (event.getEsChangedType() == Media.Track.Type.Audio && event.getEsChangedID() != -1) {
                    mVlcVideoPlayer.audioTrackDeleted(event.getEsChangedID());
                }
                break;
            case MediaPlayer.Event.ESSelected:
                Log.d(TAG, "MediaPlayer.Event.ESSelected: Type: " + Media.Track.TrackTypeToString(event.getEsChangedType()) + " Id: " + event.getEsChangedID());
                if (event.getEsChangedType() == Media.Track.Type.Audio && event.getEsChangedID() != -1) {
                    mVlcVideoPlayer.audioTrackSelected(event.getEsChangedID());
                }
                break;
            case MediaPlayer.Event.Buffering:
                Log.d(TAG, "MediaPlayer.Event.Buffering " + event.getBuffering());
                break;
        }
    }
}
