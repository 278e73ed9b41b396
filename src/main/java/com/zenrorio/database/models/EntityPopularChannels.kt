/*
 * Plain holder pairing a channel id with a count; both default to -1.
 */
package com.zenrorio.database.models

class EntityPopularChannels {
    var channelId: Int = -1
    var count: Int = -1

    constructor(channelId: Int = -1, count: Int = -1) {
        this.channelId = channelId
        this.count = count
    }
}
