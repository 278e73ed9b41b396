/*
 * Defines the broadcast action sent when due reminders are found.
 */
package com.zenrorio.feature.tvguide.notification.common

const val NOTIFICATION_ACTION = "com.zenrorio.feature.tvguide.notification.common.NOTIFICATION_ACTION"
