/*
 * Common shape for tracks picked by language, carrying optional language and name.
 */
package com.zenrorio.videoplayer.core

sealed interface LanguageTrack : Track {
    val language: String?
    val name: String?
}
