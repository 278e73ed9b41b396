package com.zenrorio.feature.moreinfo.pages.vod

/**
 * Internal, so visible across this module but not outside it.
 */
internal const val LINK_FIRST = "first"
