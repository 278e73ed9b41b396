/*
 * Read-only record of one content item's watch status, progress and duration.
 */
package app.history2;

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus;

public interface WatchHistoryItem {

    String getContentId();

    WatchStatus getWatchStatus();

    int getProgress();

    Integer getDuration();
}
