/*
 * Room table of notifications, keyed jointly by service id and start time.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Entity

@Entity(tableName = "notification", primaryKeys = ["serviceId", "startTime"])
class Notification (var channelName: String = "", var startTime: Long = 0L, var title: String = "", var serviceId: String = "")
