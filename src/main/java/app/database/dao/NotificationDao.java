/*
 * Declares the data-access contract for stored notifications. Its suspendable calls insert,
 * bulk-delete, fetch notifications at or before a time and check existence, and its blocking calls
 * delete by age or by entity.
 */
package app.database.dao;

import com.zenrorio.database.models.EntityNotification;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface NotificationDao {
    Object insert(EntityNotification notification, Continuation<? super Unit> continuation);

    Object deleteAll(EntityNotification[] entityNotification, Continuation<? super Integer> continuation);

    int deleteOlderThan(long deleteBefore);

    Object getNotificationsBefore(long time, Continuation<? super EntityNotification[]> continuation);

    int delete(EntityNotification... notification);

    Object exists(String startTime, String serviceId, Continuation<? super Integer> continuation);
}
