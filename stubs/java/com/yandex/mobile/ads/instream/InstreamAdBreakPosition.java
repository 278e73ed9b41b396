/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: where an ad break plays.
 */
package com.yandex.mobile.ads.instream;

public interface InstreamAdBreakPosition {
    String getPositionType();

    long getValue();
}
