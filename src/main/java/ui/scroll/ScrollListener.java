/*
 * Callback contract that reports scroll start, each scroll step and seek state changes.
 */
package ui.scroll;

import com.zenrorio.tools.helpers.constant.SeekState;

public interface ScrollListener {
    void onScrollStateChanged(SeekState seekAction);
    void onScrolled(int seekStep);
    void onScrollStarted();
}
