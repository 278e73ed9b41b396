/*
 * Bundles episodes with the selected position and a selection flag.
 */
package app.moreinfo

class EpisodeList(val episodes: List<Any>, val selectedIndex: Int, val isSelectedEpisode: Boolean)
