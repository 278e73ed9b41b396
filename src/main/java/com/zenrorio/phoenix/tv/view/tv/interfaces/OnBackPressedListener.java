/*
 * Callback for back presses that returns a boolean result to its caller.
 */
package com.zenrorio.phoenix.tv.view.tv.interfaces;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
