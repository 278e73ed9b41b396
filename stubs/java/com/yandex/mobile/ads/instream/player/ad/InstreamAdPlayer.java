/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: the app's player of ad videos.
 */
package com.yandex.mobile.ads.instream.player.ad;

import com.yandex.mobile.ads.video.playback.model.VideoAd;

public interface InstreamAdPlayer {
    long getAdDuration(VideoAd videoAd);

    long getAdPosition(VideoAd videoAd);

    float getVolume(VideoAd videoAd);

    boolean isPlayingAd(VideoAd videoAd);

    void prepareAd(VideoAd videoAd);

    void playAd(VideoAd videoAd);

    void pauseAd(VideoAd videoAd);

    void resumeAd(VideoAd videoAd);

    void stopAd(VideoAd videoAd);

    void skipAd(VideoAd videoAd);

    void releaseAd(VideoAd videoAd);

    void setVolume(VideoAd videoAd, float volume);

    void setInstreamAdPlayerListener(InstreamAdPlayerListener listener);
}
