/*
 * Contract for turning a player configuration plus a domain code into stream data; Param bundles
 * both inputs so they fit the single-argument Mapper type.
 */
package com.zenrorio.feature.player.mappers

import com.zenrorio.common.Mapper
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.VodStreamData

interface PlayerConfigurationToVodStreamDataMapper :
    Mapper<PlayerConfigurationToVodStreamDataMapper.Param, VodStreamData> {

    data class Param(val configuration: PlayerConfiguration, val domainCode: String)
}
