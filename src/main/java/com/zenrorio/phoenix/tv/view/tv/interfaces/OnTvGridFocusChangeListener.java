/*
 * Focus-change callback taking a grid kind, optionally with extra varargs.
 */
package com.zenrorio.phoenix.tv.view.tv.interfaces;

public interface OnTvGridFocusChangeListener {
    void onFocusChange(TvGridClass tvGridClass);

    void onFocusChange(TvGridClass tvGridClass ,Object... t);
}
