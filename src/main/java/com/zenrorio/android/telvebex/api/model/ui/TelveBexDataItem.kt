/*
 * Room entity for TnsConfigTable, with one row per id holding counter ids, account and channel
 * values.
 */
package com.zenrorio.android.telvebex.api.model.ui

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "TnsConfigTable")
data class TelveBexDataItem(
    @PrimaryKey val id: String,
    val catId: Int,
    val vcId: Int,
    val vcVersion: Int,
    val accountName: String,
    val tmSec: String,
    val channelId: Long,
)
