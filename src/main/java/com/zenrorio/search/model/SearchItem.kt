/*
 * Derives time values from the string attributes, so one search result can serve as a timed and
 * expiring item.
 */
package com.zenrorio.search.model

import com.zenrorio.common.model.TimeExpireItem
import com.zenrorio.common.model.TimeItem
import com.zenrorio.common.model.TimeProgressItem

interface SearchItem : AttrSearchItem, RelationSearchItem, TimeProgressItem, TimeExpireItem,
    TimeItem {
    /**
     * A missing start string gives -1 without calling mapStringTime; endTime below follows the
     * same rule.
     */
    override val startTime: Long
        get() = startTimeString?.let { mapStringTime(it) } ?: -1

    override val endTime: Long
        get() = endTimeString?.let { mapStringTime(it) } ?: -1

    // Falls back to the end time when the expiry time maps to zero
    override val catchupExpireTime: Long
        get() {
        val expireTime = mapStringTime(expireTimeString)
        return if (expireTime == 0L) endTime else expireTime
        }
}
