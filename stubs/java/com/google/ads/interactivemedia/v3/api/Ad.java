/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves and
 * whose ad servers are not rebuilt: every ad request fails with an error, so no ad is shown and the
 * content plays. This file: an ad, as the listeners read it (none is ever made).
 */
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    AdPodInfo getAdPodInfo();

    String getDescription();

    String getAdvertiserName();

    String getAdId();

    String getCreativeId();

    double getDuration();

    double getSkipTimeOffset();

    boolean isSkippable();
}
