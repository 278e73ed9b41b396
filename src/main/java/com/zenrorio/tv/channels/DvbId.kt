/*
 * Serializable DVB service, transport and original network ids under hyphenated keys.
 */
package com.zenrorio.tv.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DvbId(
    @SerialName("service-id")
    private val serviceId: Int,
    @SerialName("transport-id")
    private val transportId: Int,
    @SerialName("original-network-id")
    private val originalNetworkId: Int
)  {
    /**
     * Joins ids as service-network-transport: service 1, transport 3, network 2 gives "1-2-3".
     */
    override fun toString(): String = "$serviceId-$originalNetworkId-$transportId"
}
