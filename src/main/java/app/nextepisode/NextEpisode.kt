/*
 * Pairs an episode with its actions; TvodItem members delegate to episode.
 */
package app.nextepisode

import com.zenrorio.vod.actions.model.VodActions as VodItem
import tvod.TvodItem

data class NextEpisode(
    val episode: TvodItem,
    val actions: VodItem
) : TvodItem by episode
