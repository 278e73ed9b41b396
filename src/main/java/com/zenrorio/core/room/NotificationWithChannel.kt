/*
 * Pairs a notification with the DbChannel rows whose dbName equals its channelName.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Relation

class NotificationWithChannel {
    @Embedded
    var notification: Notification? = null
    @Relation(entityColumn = "dbName", parentColumn = "channelName")
    var dbChannel: List<DbChannel>? = null

}
