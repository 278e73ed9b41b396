/*
 * A Leanback row that carries its channel; after the one-argument constructor, reading channel
 * throws until it is assigned.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Row

import com.zenrorio.phoenix.Channel

class PlayerBottomManageRow : Row {
    lateinit var channel: Channel

    constructor(headerItem: HeaderItem?) : super(headerItem)

    constructor(headerItem: HeaderItem?, channel: Channel) : this(headerItem) {
        this.channel = channel
    }
}
