/*
 * Fetches watch history for a string key, in suspend-function form.
 */
package app.history2;

import kotlin.coroutines.Continuation;

public interface WatchHistoryRepository {

    Object fetchHistory(String str, Continuation continuation);
}
