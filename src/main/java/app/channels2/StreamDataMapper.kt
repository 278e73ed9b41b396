/*
 * Builds a player fragment factory from stream data through two companion functions, one for live
 * TV and one for VOD. The class has no members of its own, so callers use the companion.
 */
package app.channels2

import com.zenrorio.feature.player.AbstractPlayerFragmentFactory
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.player.pages.tv.PlayerTvFragment
import com.zenrorio.feature.player.pages.vod.PlayerVodFragment

/**
 * Live IPTV streams open a PlayerTvFragment and VOD streams a PlayerVodFragment.
 */
abstract class StreamDataMapper {
    companion object {
        fun createTvPlayer(streamData: IpTvStreamData): AbstractPlayerFragmentFactory<*> {
            return PlayerTvFragment.newInstance(streamData)
        }

        fun createVodPlayer(streamData: VodStreamData): AbstractPlayerFragmentFactory<*> {
            return PlayerVodFragment.newInstance(streamData)
        }
    }
}
