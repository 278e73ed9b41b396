/*
 * Carries no data; a MoreInfoVodAction that only signals going back.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

class Back : MoreInfoVodAction()
