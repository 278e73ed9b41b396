package com.zenrorio.feature.moreinfo.pages.vod

/**
 * Public top-level constant holding a fixed ad media URL.
 */
const val adsUrlVmap =
    "https://web.adriver.ru/banners/0006772/0006772635/0/gootboll.mp4?1799773433"
