/*
 * Unchecked exception whose message is only the given reason text.
 */
package com.zenrorio.exovideoplayer.ads.yandex

class InstreamAdBreakError(reason: String) : RuntimeException(reason)
