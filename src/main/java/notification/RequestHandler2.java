/*
 * Declares request and response handling for a scheduled item as Kotlin suspend functions that
 * return Object.
 */
package notification;

import app.epg.model.ScheduledItem;
import kotlin.coroutines.Continuation;

public interface RequestHandler2 {
    Object handleRequest(ScheduledItem scheduledItem, Continuation continuation);
    Object handleResponse(ScheduledItem scheduledItem, Continuation continuation);
}
