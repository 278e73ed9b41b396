package app.channels2

import app.iptv.player.PlayerTvFragment
import app.moreinfo.VodPlayerFragment
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.VodStreamData
import player.ui.BasePlayerFragment

/**
 * Live IPTV streams open a PlayerTvFragment and VOD streams a VodPlayerFragment.
 */
abstract class StreamDataMapper {
    companion object {
        fun mapIpTvStream(streamData: IpTvStreamData): BasePlayerFragment {
            return PlayerTvFragment.newInstance(streamData)
        }

        fun mapVodStream(streamData: VodStreamData): BasePlayerFragment {
            return VodPlayerFragment.newInstance(streamData)
        }
    }
}
