/*
 * Sealed base of these actions; a when over its subtypes needs no else branch.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

sealed class MoreInfoVodAction
