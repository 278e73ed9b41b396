/*
 * A Leanback row that carries the channel, an optional EPG event and an archive flag for the
 * player's manage row.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Row
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent

class PlayerManageRow(headerItem: HeaderItem?) : Row(headerItem) {
    /**
     * Only the four-argument constructor sets this. Reading it after using the one-argument
     * constructor alone throws UninitializedPropertyAccessException.
     */
    lateinit var channel: Channel
    var epgEvent: EpgEvent? = null
    var isArchive: Boolean = false

    /**
     * Fills all three fields after the primary constructor runs. isArchive defaults to false when
     * it is omitted.
     */
    constructor(headerItem: HeaderItem?,
                channel: Channel,
                epgEvent: EpgEvent?,
                isArchive: Boolean = false) : this(headerItem) {
        this.channel = channel
        this.epgEvent = epgEvent
        this.isArchive = isArchive
    }
}
