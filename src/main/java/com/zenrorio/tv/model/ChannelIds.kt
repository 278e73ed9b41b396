/*
 * Three nullable identifiers a channel carries: id, contentId and serviceID.
 */
package com.zenrorio.tv.model

interface ChannelIds {
    val id: String?
    val contentId: String?
    val serviceID: String?
}
