/*
 * Callback reporting focus moving within one guide section, optionally with extra data.
 */
package com.zenrorio.feature.tvguide.ui.interfaces;

public interface OnTvGridFocusChangeListener {
    void onFocusChange(TvGridClass tvGridClass, Object... data);

    void onFocusChange(TvGridClass tvGridClass);

}
