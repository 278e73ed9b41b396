/*
 * Parcelable contract for a playable item: stream URL, content id, start second, ad URL and
 * timestamps.
 */
package com.zenrorio.feature.watch.history.model

import android.os.Parcelable

import java.io.Serializable

interface FilmWatchItem : Parcelable {
    val streamUrl: String?
    val contentId: String?
    val startWatchSecond: Int?
    val adUrl: String?
    val streamTimestamps: List<Serializable?>
}
