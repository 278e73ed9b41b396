/*
 * MoreInfoVodAction subtype carrying the DetailsItem to act on.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.feature.moreinfo.pages.details.model.DetailsItem

data class Details(val detailsItem: DetailsItem) : MoreInfoVodAction()
