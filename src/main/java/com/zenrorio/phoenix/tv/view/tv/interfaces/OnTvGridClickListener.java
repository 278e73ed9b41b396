/*
 * Callback that receives a PlayEvent when a grid item is clicked.
 */
package com.zenrorio.phoenix.tv.view.tv.interfaces;

public interface OnTvGridClickListener {

    void onClick(PlayEvent playEvent);

}
