/*
 * Extends Genre with a poster, list position, item URLs and a string id.
 */
package com.zenrorio.vod.model

interface GenrePosition : Genre {
    val posterUrl: String?
    val position: Int
    val itemsUrl: String?
    val itemsForMainUrl: String?
    val itemsForSerialsUrl: String?
    val strId: String
}
