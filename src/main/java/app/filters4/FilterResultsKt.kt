/*
 * Turns filter results into a map from code to values.
 */
package app.filters4

import com.zenrorio.feature.filters.data.FilterResult

fun List<FilterResult>.toMap() = associate { it.code to it.values }
