/*
 * Describes an episode as its attributes plus a mutable season-purchase flag, a mutable main
 * TvodAction and a nullable parent metadata string.
 */
package com.zenrorio.serials.contentcard.model.episode

import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface Episode : EpisodeAttr {
    var isSeasonBuyAndWatch: Boolean
    var mainTvodAction: TvodAction
    val parentMetadata: String?
}
