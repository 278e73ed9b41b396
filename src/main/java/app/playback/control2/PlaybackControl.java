/*
 * Playback contract that takes a raw List as the playlist, with start, stop and release. Its
 * nested Listener receives in-stream ad callbacks: progress as a Duration, IMA ad events, cue
 * point times, VAST events paired with their ad, and changes in ad-playing state.
 */
package app.playback.control2;

import java.util.List;

public interface PlaybackControl {

    public void setPlaylist(List list);

    public void start();

    public void stop();

    public void release();

    /** Told of the ads played within the stream. */
    public interface Listener {

        public void onAdProgressChanged(kotlin.time.Duration position);

        public void onAdEvent(com.google.ads.interactivemedia.v3.api.AdEvent event);

        public void onCuePointsReceived(List<kotlin.time.Duration> cuePoints);

        public void onVastEventReceived(ads.model.LinearAdEvent event, ads.model.Ad ad);

        public void onPlayingAdsStateChanged(app.playback.AdsState state);
    }
}
