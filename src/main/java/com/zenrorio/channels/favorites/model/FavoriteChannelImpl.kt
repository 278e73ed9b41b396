/*
 * Data-class implementation of FavoriteChannel, giving value equality over its four properties.
 */
package com.zenrorio.channels.favorites.model

data class FavoriteChannelImpl(
    override val posterUrl: String?,
    override val name: String,
    override val id: String,
    override val isNew: Boolean
) : FavoriteChannel
