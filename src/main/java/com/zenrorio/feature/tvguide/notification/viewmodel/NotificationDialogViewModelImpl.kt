/*
 * Backs the notification dialog by mirroring a listener's notification flow into LiveData and
 * turning button presses into one-off UI signals. Collection starts in init on viewModelScope, so
 * it runs from construction until the ViewModel is cleared, and each emitted list replaces the
 * previous value of notifications. A positive press looks up the notification's channel by
 * serviceId and posts it to channelToWatch, a SingleLiveEvent. A negative press posts the
 * notification itself to notificationToRemove for the observer to act on.
 */
package com.zenrorio.feature.tvguide.notification.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.feature.tvguide.notification.common.NotificationListener
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tv.model.Channel
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class NotificationDialogViewModelImpl(
    private val notificationsListener: NotificationListener,
    private val logger: Logger,
    private val channelsProvider: ChannelsProvider
) : ViewModel(),
    NotificationDialogViewModel,
    KoinComponent {
    companion object {
        private const val TAG = "NotificationDlgViewMode"
    }
    private val notificationsMutable = MutableLiveData<List<EntityNotification>>()
    private val notificationToRemoveMutable = MutableLiveData<EntityNotification?>()

    /**
     * Backed by SingleLiveEvent, so each chosen channel is delivered as a single event rather than
     * as lasting state.
     */
    private val resultMutable: MutableLiveData<Channel?> = SingleLiveEvent()

    override val notifications: LiveData<List<EntityNotification>> = notificationsMutable
    override val channelToWatch: LiveData<Channel?> = resultMutable
    override val notificationToRemove: LiveData<EntityNotification?> = notificationToRemoveMutable

    init {
        viewModelScope.launch {
            logger.d(TAG, "start collecting notifications")
            notificationsListener.notifications
                .collectLatest {
                    onNotifications(it)
                }
        }
    }

    private fun onNotifications(notifications: List<EntityNotification>) {
        logger.d(TAG, "onNotifications() called with: notifications = $notifications")
        // Setting value requires the main thread; viewModelScope dispatches on Main, so this
        // direct assignment is valid from the collector.
        notificationsMutable.value = notifications
    }

    override fun onNegativeButton(notification: EntityNotification) {
        logger.d(TAG, "onNegativeButton() called with: notification = $notification")
        notificationToRemoveMutable.value = notification
    }

    override fun onPositiveButton(notification: EntityNotification) {
        logger.d(TAG, "onPositiveButton() called with: notification = $notification")
        val channel = channelsProvider.getChannel(notification.serviceId)
        resultMutable.value = channel
    }
}
