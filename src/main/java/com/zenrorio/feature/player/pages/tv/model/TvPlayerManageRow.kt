/*
 * Leanback Row that also has a PositionRow position and carries a Channel, an optional EpgEvent,
 * an archive flag and a progress value for the TV player.
 */
package com.zenrorio.feature.player.pages.tv.model

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Row

import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

class TvPlayerManageRow : Row, PositionRow {
    companion object {
        /**
         * Fixed position values are 0 for the manage row and 1 for the program row, and position
         * itself starts at 0.
         */
        const val MANAGE_ROW_POSITION: Int = 0
        const val PROGRAM_ROW_POSITION: Int = 1
    }

    override var position: Int = 0
    /**
     * Only the full constructor sets this, so reading it after the header-only constructor throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channel: Channel
    var epgEvent: EpgEvent? = null
    var isArchive: Boolean = false
    var progressInSeconds: Long = 0

    constructor(headerItem: HeaderItem) : super(headerItem)

    constructor(
        headerItem: HeaderItem, channel: Channel,
        epgEvent: EpgEvent?, isArchive: Boolean = false, progress: Long = 0
    ) : this(headerItem) {
        this.channel = channel
        this.epgEvent = epgEvent
        this.isArchive = isArchive
        // The progress argument is stored as progressInSeconds, and the defaults give isArchive
        // false and progress 0.
        this.progressInSeconds = progress
    }
}
