/*
 * Plain value implementation of LastWatchPoint; an omitted duration stays null and the status
 * defaults to WatchStatus.NONE.
 */
package com.zenrorio.watch.last

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus

data class LastWatchPointImpl(
    override val metadataId: String,
    override val progress: Int,
    override val duration: Int? = null,
    override val watchStatus: WatchStatus = WatchStatus.NONE,
) : LastWatchPoint
