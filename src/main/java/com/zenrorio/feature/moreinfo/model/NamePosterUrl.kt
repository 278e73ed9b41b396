/*
 * Contract for any item that provides a display name and a poster URL.
 */
package com.zenrorio.feature.moreinfo.model

interface NamePosterUrl {
    fun getName(): String
    fun getPosterUrl(): String
}
