/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: the in-rolls of an ad (it has none).
 */
package com.yandex.mobile.ads.instream.inroll;

import android.content.Context;

import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBreakQueue;

import java.util.Collections;

public class InrollQueueProvider {
    public InrollQueueProvider(Context context, InstreamAd instreamAd) {
    }

    public InstreamAdBreakQueue<Inroll> getQueue() {
        return new InstreamAdBreakQueue<>(Collections.<Inroll>emptyList());
    }
}
