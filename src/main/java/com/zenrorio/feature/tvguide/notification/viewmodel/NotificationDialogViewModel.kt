/*
 * Contract for a notification dialog: observable notifications, a channel to watch and a
 * notification to remove, plus handlers for the dialog's two buttons.
 */
package com.zenrorio.feature.tvguide.notification.viewmodel

import androidx.lifecycle.LiveData
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.tv.model.Channel

interface NotificationDialogViewModel {
    val notifications: LiveData<List<EntityNotification>>
    val channelToWatch: LiveData<Channel?>
    val notificationToRemove: LiveData<EntityNotification?>

    fun onNegativeButton(notification: EntityNotification)

    fun onPositiveButton(notification: EntityNotification)
}
