/*
 * Item kinds, metadata or channel, serialized via ItemTypeSerializer.
 */
package com.zenrorio.service.model

import items.ItemTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ItemTypeSerializer::class)
enum class ItemType {
    METADATA, CHANNEL
}
