package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.feature.moreinfo.model.BuyItem

/**
 * The card's buy action with what is bought; the card opens the purchase for it.
 */
data class Buy(val buyItem: BuyItem) : MoreInfoVodAction()
