/*
 * Flag that toValue sends as 0 by default or 1.
 */
package com.zenrorio.proto

enum class NextEpisodeAutoPlay(val value: Int) {
    DEFAULT(0),
    IS_NEXT_EPISODE(1)
}
