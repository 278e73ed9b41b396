package com.zenrorio.common.pagination

/**
 * Represents types of pagination that allow to distinct new data from old one amongst another.
 */
enum class PaginationType {
    /** Represents person's pagination. */
    PERSONS
}
