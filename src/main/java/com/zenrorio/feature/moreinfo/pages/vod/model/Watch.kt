/*
 * MoreInfoVodAction subtype carrying a PlayerConfiguration for the player.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.feature.player.configuration.PlayerConfiguration

data class Watch(
    val playerConfiguration: PlayerConfiguration
) : MoreInfoVodAction()
