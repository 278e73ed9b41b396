/*
 * Exposes a nullable VodItems slot that, being a var, can be attached or replaced later.
 */
package com.zenrorio.serials.contentcard.model.movie

import com.zenrorio.vod.model.VodItems

interface RecommendationItem {
    var recommendations: VodItems?
}
