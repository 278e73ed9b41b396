/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: ad breaks to play, in order.
 */
package com.yandex.mobile.ads.instream;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

public class InstreamAdBreakQueue<T> {
    private final Queue<T> breaks;

    public InstreamAdBreakQueue(Collection<T> breaks) {
        this.breaks = new ArrayDeque<>(breaks);
    }

    public int getCount() {
        return breaks.size();
    }

    public T poll() {
        return breaks.poll();
    }
}
