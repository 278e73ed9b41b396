package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback;

import android.view.View;

/**
 * Package-private, so it is visible only inside this leanback package.
 */
interface FocusHighlightHandler {
    /**
     * Receive events when view is created.
     */
    void onInitializeView(View view);

    /**
     * Receive focused changed events.
     */
    void onItemFocused(View view, boolean hasFocus);
}
