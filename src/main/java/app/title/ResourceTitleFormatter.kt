/*
 * Builds episode titles from localized labels and picks the parts by where the title is shown.
 * Cards get the episode and then the part, while the continue-watching row gets the season and
 * then the episode. Each branch hands an ordered map to a shared joiner that drops null values.
 */
package app.title

import com.zenrorio.R
import app.common.android.ResourceHelper
import app.title.TitleFormatter.Param
import app.title.TitleFormatter.TitlePosition

            class ResourceTitleFormatter(resourcesProvider: ResourceHelper) : TitleFormatter {

                /**
                 * Labels are resolved once, when the formatter is created, so this instance keeps
                 * the strings it read at that moment.
                 */
                private val seasonLabel = resourcesProvider.getStringValue(R.string.episode_season)
                private val partLabel = resourcesProvider.getStringValue(R.string.episode_part)
                private val episodeLabel = resourcesProvider.getStringValue(R.string.episode)

                override fun format(value: Param): String {
                    // The when covers both TitlePosition values, so a new position stops
                    // compilation until it is handled here.
                    return when (value.position) {
                        TitlePosition.CARD -> formatCardTitle(value.episodeNumber, value.episodePart)
                        TitlePosition.CONTINUE_WATCH -> formatMelneNiaTitle(value.episodeNumber, value.episodeSeason)
                    }
                }

                /**
                 * For example, episode 3 and part "B" give "<episode label> 3, <part label> B".
                 * With both values null the result is an empty string, not null.
                 */
                private fun formatCardTitle(episodeNumber: Int?, episodePart: String?): String {
                    return joinParts(
                        linkedMapOf(episodeLabel to episodeNumber, partLabel to episodePart)
                    )
                }

                /**
                 * The season comes first and a missing season is dropped, so season null and
                 * episode 5 give just "<episode label> 5".
                 */
                private fun formatMelneNiaTitle(episodeNumber: Int?, episodeSeason: Int?): String {
                    return joinParts(
                        linkedMapOf(seasonLabel to episodeSeason, episodeLabel to episodeNumber)
                    )
                }

                // Joins the entries with a value as "label value", in insertion order.
                private fun joinParts(map: LinkedHashMap<String, Any?>, separator: String = ", "): String {
                    return map
                        .filterValues { it != null }
                        .toList()
                        .joinToString(separator) { "${it.first} ${it.second}" }
                }

                companion object {
                    private val TAG = ResourceTitleFormatter::class.java.simpleName
                }
            }
