/*
 * Matches channels by name after normalizing the name and the query alike: lowercase, strip
 * ignored symbols, then unify equivalent symbols.
 */
package com.zenrorio.search.filter

import com.zenrorio.tv.model.Channel
import java.util.Locale

class SmartChannelsFilterImpl(
    private val ignoredSymbols: String,
    private val identicalSymbolsArray: Array<String>
) : SmartChannelsFilter {

    override fun invoke(channels: List<Channel>, searchQuery: String): List<Channel> =
        filterBySearchQuery(channels, prepareString(searchQuery))

    private fun filterBySearchQuery(channels: List<Channel>, searchQuery: String): List<Channel> {
        // A query made only of ignored symbols normalizes to empty and yields no channels rather
        // than all of them.
        if (searchQuery.isEmpty()) {
            return emptyList()
        }

        // Escaping makes the query match literally, so a query like "a.b" does not match "axb".
        val regex = Regex(pattern = ".*(${Regex.escape(searchQuery)}).*", RegexOption.IGNORE_CASE)
        return channels.filter { channel -> prepareString(channel.name).let { isMatchesRegex(it, regex) } }
    }

    private fun isMatchesRegex(string: String, regex: Regex): Boolean {
        return string.isNotEmpty() && regex.containsMatchIn(string)
    }

    private fun prepareString(string: String): String {
        var result = buildString {
            append(string.lowercase(Locale.getDefault()).filterNot { ignoredSymbols.contains(it) })
        }
        // Every symbol of a group is replaced by the group's first symbol
        identicalSymbolsArray.filter { it.isNotEmpty() }
            .forEach { symbols ->
                val regex = "[$symbols]".toRegex()
                // For example, with the group "ao" the text "foo" becomes "faa", so query and name
                // compare equal whichever symbol of the group each used.
                result = result.replace(regex, symbols.first().toString())
            }
        return result
    }
}
