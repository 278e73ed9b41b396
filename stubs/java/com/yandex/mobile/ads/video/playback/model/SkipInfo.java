/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: when an ad video may be skipped.
 */
package com.yandex.mobile.ads.video.playback.model;

public interface SkipInfo {
    long getSkipOffset();
}
