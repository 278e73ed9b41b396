/*
 * Contract for the notification dialog. Clicks and the empty state are exposed as LiveData. The
 * list is changed through addNotifications and removeNotification, and onDestroy releases
 * resources.
 */
package com.zenrorio.feature.tvguide.notification.view

import android.view.View
import androidx.lifecycle.LiveData
import com.zenrorio.database.models.EntityNotification

interface NotificationDialogView {
    val positiveButton: LiveData<EntityNotification>
    val negativeButton: LiveData<EntityNotification>
    val noMoreNotifications: LiveData<Unit>
    fun addNotifications(notificationList: List<EntityNotification>)
    fun removeNotification(notification: EntityNotification)

    val rootView: View
    fun onDestroy()
}
