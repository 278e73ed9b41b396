package app.scroll.pager

/** Which way a pager's scroll command moves: to the next item or the previous one. */
enum class Direction {
    NEXT,
    PREVIOUS
}
