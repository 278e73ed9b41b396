/*
 * Contract for a video item that supplies a name and a vertical poster URL.
 */
package com.zenrorio.feature.moreinfo.model

interface IMoreInfoVod {
    fun getName(): String
    fun getVerticalPosterUrl(): String
}
