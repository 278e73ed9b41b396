/*
 * Serializable show built on V1ShowAttr, holding genres and countries as plain strings.
 */
package com.zenrorio.contentcard.model

import com.zenrorio.vod.v1model.V1ShowAttr
import java.io.Serializable

interface Show : V1ShowAttr, Serializable {
    val showId: String
    val staff: List<Any>
    val genres: String
    val countries: String
}
