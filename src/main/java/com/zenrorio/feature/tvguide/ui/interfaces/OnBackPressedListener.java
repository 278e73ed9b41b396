/*
 * Single-method callback for a back press, returning a boolean to its caller.
 */
package com.zenrorio.feature.tvguide.ui.interfaces;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
