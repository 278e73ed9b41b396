/*
 * Unchecked exception carrying the reason text as its message, no cause.
 */
package com.zenrorio.exovideoplayer.ads.yandex

class InstreamAdFailedToLoad(reason: String) : RuntimeException(reason)
