package com.zenrorio.common.model

interface TimeExpireItem {
    /**
     * Time when catchup will be no longer loaded and but not removed from cache
     */
    val catchupExpireTime: Long?
}
