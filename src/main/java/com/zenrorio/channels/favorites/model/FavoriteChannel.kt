/*
 * Describes a favorite channel's identity, display name, optional poster and new flag.
 */
package com.zenrorio.channels.favorites.model

interface FavoriteChannel {
    val id: String
    val name: String
    val posterUrl: String?
    val isNew: Boolean
}
