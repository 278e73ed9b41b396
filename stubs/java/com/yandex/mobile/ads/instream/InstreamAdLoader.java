/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: loads instream ads; each load fails, on the main thread.
 */
package com.yandex.mobile.ads.instream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstreamAdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InstreamAdLoadListener listener;

    public InstreamAdLoader(Context context) {
    }

    public void setInstreamAdLoadListener(InstreamAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadInstreamAd(Context context, InstreamAdRequestConfiguration configuration) {
        String reason = "No ad SDK in this build: no ad for page " + configuration.getPageId();
        handler.post(() -> {
            if (listener != null) listener.onInstreamAdFailedToLoad(reason);
        });
    }
}
