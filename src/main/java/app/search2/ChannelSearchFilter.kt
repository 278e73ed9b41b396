/*
 * Finds channels whose normalized name contains the normalized query. Query and names go through
 * the same normalization: lowercasing in the default locale, dropping ignored symbols, and folding
 * each group of equivalent symbols onto its first symbol. This lets spelling variants match. A
 * query that normalizes to empty returns no channels.
 */
package app.search2

import app.epg.model.Channel2
import java.util.Locale

class ChannelSearchFilter(
    private val ignoredSymbols: String,
    private val identicalSymbolsArray: Array<String>
) : ChannelSearch{
    private fun filterChannels(
        channels: List<Channel2>,
        query: String
    ): List<Channel2> {
        if (query.isEmpty()) return emptyList()
        // The query is escaped so it matches literally, so the query "a+b" matches the name
        // "xa+by".
        val pattern = Regex(".*(${Regex.escape(query)}).*", RegexOption.IGNORE_CASE)
        return channels.filter { matchesPattern(it.name.normalizeQuery(), pattern) }
    }

    private fun matchesPattern(
        input: String,
        pattern: Regex
    ): Boolean {
        // A channel whose name normalizes to empty never matches.
        return input.isNotEmpty() && pattern.matches(input)
    }

    private fun String.normalizeQuery(): String {
        val lowercase = lowercase(Locale.getDefault())
        val builder = StringBuilder()
        for (symbol in lowercase) {
            if (ignoredSymbols.contains(symbol).not()) builder.append(symbol)
        }

        // Every symbol of a group is replaced by the group's first symbol
        var normalized = builder.toString()
        identicalSymbolsArray.filter { it.isNotEmpty() }.forEach { identicalSymbol ->
            normalized = normalized.replace(Regex("[$identicalSymbol]"), identicalSymbol.first().toString())
        }
        return normalized
    }

    override fun searchChannels(
        channels: List<Channel2>,
        searchQuery: String
    ): List<Channel2> {
        // The query is normalized once here, while each channel name is normalized on every
        // search.
        return filterChannels(channels, searchQuery.normalizeQuery())
    }

}
