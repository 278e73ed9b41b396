package com.zenrorio.service.model

/**
 * A feed item that also carries its own channel id.
 */
interface Channel : ServicePackageItem {
    val channelId: String?
}
