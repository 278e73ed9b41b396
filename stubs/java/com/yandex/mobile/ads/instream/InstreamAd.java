/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: a loaded ad and its breaks (none is ever loaded).
 */
package com.yandex.mobile.ads.instream;

import java.util.List;

public interface InstreamAd {
    List<InstreamAdBreak> getAdBreaks();
}
