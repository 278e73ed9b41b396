/*
 * Uses the track's own name when set, otherwise its language tag's language in the display locale,
 * else null.
 */
package player.settings

import com.zenrorio.videoplayer.core.LanguageTrack
import java.util.Locale

/**
 * Возвращает название языка трека
 */
fun LanguageTrack.getDisplayName(): String? {
    return this.name ?: this.language?.let { l -> Locale.forLanguageTag(l).displayLanguage }
}
