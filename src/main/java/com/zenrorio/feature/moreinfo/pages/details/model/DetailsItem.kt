/*
 * Pairs a nullable show with a nullable list of ratings.
 */
package com.zenrorio.feature.moreinfo.pages.details.model

import com.zenrorio.contentcard.model.Show
import com.zenrorio.serials.contentcard.model.Rating

data class DetailsItem(val show: Show?, val rating: List<Rating>?)
