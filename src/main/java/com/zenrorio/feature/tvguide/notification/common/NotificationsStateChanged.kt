/*
 * Single callback for changes in notification state.
 */
package com.zenrorio.feature.tvguide.notification.common

interface NotificationsStateChanged {
    fun onNotificationChanged()
}
