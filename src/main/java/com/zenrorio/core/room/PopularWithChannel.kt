/*
 * Loads a popular-channel row together with the DbChannel rows whose id equals its channelId.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Relation

class PopularWithChannel {
    @Embedded
    lateinit var popular: PopularChannels
    @Relation(entityColumn = "id", parentColumn = "channelId")
    lateinit var dbChannel: List<DbChannel>

}
