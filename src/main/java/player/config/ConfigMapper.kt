/*
 * Declares a mapper from an optional TvodItem episode plus an optional film name to a
 * PlayerUiConfiguration.
 */
package player.config

import com.zenrorio.common.Mapper
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import tvod.TvodItem

interface ConfigMapper : Mapper<ConfigMapper.Param, PlayerUiConfiguration> {

    data class Param(
        val episode: TvodItem?,
        val filmName: String?
    )
}
