/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: an in-roll ad break.
 */
package com.yandex.mobile.ads.instream.inroll;

import com.yandex.mobile.ads.instream.InstreamAdBreak;
import com.yandex.mobile.ads.instream.InstreamAdBreakEventListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;

public interface Inroll {
    InstreamAdBreak getInstreamAdBreak();

    void setListener(InstreamAdBreakEventListener listener);

    void prepare(InstreamAdPlayer player);

    void play(InstreamAdView view);

    void pause();

    void resume();

    void invalidate();
}
