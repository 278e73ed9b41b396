package app.nextepisode

import app.vod.actions.VodItem
import tvod.TvodItem

/**
 * Delegates TvodItem members to the episode while carrying its loaded actions.
 */
data class NextEpisode(
    val episode: TvodItem,
    val actions: VodItem
) : TvodItem by episode
