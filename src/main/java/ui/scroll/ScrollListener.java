package ui.scroll;

import player.SeekAction;

/**
 * Receives scroll start, each scroll step as a seek step, and state changes as a SeekAction.
 */
public interface ScrollListener {
    void onScrollStateChanged(SeekAction seekAction);
    void onScrolled(int seekStep);
    void onScrollStarted();
}
