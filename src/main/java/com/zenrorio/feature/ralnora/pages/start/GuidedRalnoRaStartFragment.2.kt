package com.zenrorio.feature.ralnora.pages.start

/**
 * Private to this file, so changing the limit affects only this file.
 */
private const val MAX_DEVICES_TO_CHOOSE = 4
