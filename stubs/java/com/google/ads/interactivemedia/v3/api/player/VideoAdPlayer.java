/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves and
 * whose ad servers are not rebuilt: every ad request fails with an error, so no ad is shown and the
 * content plays. This file: the app's player of ad media, and its callbacks.
 */
package com.google.ads.interactivemedia.v3.api.player;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

public interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
        void onAdProgress(AdMediaInfo mediaInfo, VideoProgressUpdate progress);

        void onBuffering(AdMediaInfo mediaInfo);

        void onContentComplete();

        void onEnded(AdMediaInfo mediaInfo);

        void onError(AdMediaInfo mediaInfo);

        void onLoaded(AdMediaInfo mediaInfo);

        void onPause(AdMediaInfo mediaInfo);

        void onPlay(AdMediaInfo mediaInfo);

        void onResume(AdMediaInfo mediaInfo);

        void onVolumeChanged(AdMediaInfo mediaInfo, int percentage);
    }

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    int getVolume();

    void loadAd(AdMediaInfo mediaInfo, AdPodInfo podInfo);

    void playAd(AdMediaInfo mediaInfo);

    void pauseAd(AdMediaInfo mediaInfo);

    void stopAd(AdMediaInfo mediaInfo);

    void release();
}
