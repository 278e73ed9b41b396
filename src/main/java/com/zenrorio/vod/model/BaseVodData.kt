/*
 * Adds a nullable vertical poster URL to the IpVod contract.
 */
package com.zenrorio.vod.model

import com.zenrorio.showcase.recommendations.IpVod

interface BaseVodData : IpVod {
    val verticalPosterUrl: String?

}
