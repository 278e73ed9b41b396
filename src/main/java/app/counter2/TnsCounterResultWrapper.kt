/*
 * Pairs an optional data item with an optional error, both null by default.
 */
package app.counter2

import telvebex.TelveBexDataItem

internal data class TnsCounterResultWrapper(
    val data: TelveBexDataItem? = null,
    val throwable: Throwable? = null,
)
