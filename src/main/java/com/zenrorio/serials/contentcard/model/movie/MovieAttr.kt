/*
 * Movie attributes on top of common VOD metadata: a duration kept as a string, and a smoking flag.
 */
package com.zenrorio.serials.contentcard.model.movie

import com.zenrorio.vod.model.CommonVodMetadata

interface MovieAttr : CommonVodMetadata {
    val duration: String
    val isSmoking: Boolean
}
