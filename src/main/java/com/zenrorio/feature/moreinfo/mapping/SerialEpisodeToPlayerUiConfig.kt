/*
 * Declares the mapper contract and its input bundle for building a player UI configuration from an
 * episode.
 */
package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.serials.contentcard.model.episode.Episode

/**
 * Maps a [Param] (including a nullable [Episode]) to a [PlayerUiConfiguration].
 */
interface SerialEpisodeToPlayerUiConfig : Mapper<SerialEpisodeToPlayerUiConfig.Param, PlayerUiConfiguration> {

    /**
     * filmName is the name used when the episode is null or has no film name of its own.
     */
    data class Param(
            val episode: Episode?,
            val filmName: String?,
            val error: AppException? = null
    )
}
