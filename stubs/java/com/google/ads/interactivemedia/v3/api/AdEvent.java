/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves and
 * whose ad servers are not rebuilt: every ad request fails with an error, so no ad is shown and the
 * content plays. This file: an ad's event (none is ever sent).
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    enum AdEventType {
        AD_BREAK_FETCH_ERROR, AD_PROGRESS, ALL_ADS_COMPLETED, CLICKED, COMPLETED, CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED, FIRST_QUARTILE, LOADED, LOG, MIDPOINT, PAUSED, RESUMED, SKIPPABLE_STATE_CHANGED,
        SKIPPED, STARTED, THIRD_QUARTILE
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    AdEventType getType();

    Ad getAd();

    Map<String, String> getAdData();
}
