/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: the view that would hold an ad.
 */
package com.yandex.mobile.ads.instream.player.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InstreamAdView extends FrameLayout {
    public InstreamAdView(Context context) {
        super(context);
    }

    public InstreamAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
