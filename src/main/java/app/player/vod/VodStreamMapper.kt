/*
 * Declares the mapper that turns a player configuration, a domain code and optional parent
 * metadata into stream data for VOD playback.
 */
package app.player.vod

import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.common.Mapper

interface VodStreamMapper : Mapper<VodStreamMapper.Param, VodStreamData> {
    data class Param(
        val configuration: PlayerConfiguration,
        val domainCode: String,
        val parentMetadata: String?,
    )
}
