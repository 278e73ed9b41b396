package app.util2

import com.zenrorio.feature.player.model.VodStreamData

/**
 * The domain code belongs to a session in a domain (offline); for any other session a VOD or
 * catch-up stream carries none, as the session's own domain code is empty then.
 */
fun applyPolicy(isOffline: Boolean, data: VodStreamData): VodStreamData = when {
    isOffline -> data
    data is VodStreamData.Vod -> data.copy(domainCode = "")
    data is VodStreamData.Catchup -> data.copy(domainCode = "")
    else -> data
}
