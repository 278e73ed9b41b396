/*
 * Codes 1 through 4 for collection button places, exposed through value.
 */
package com.zenrorio.proto

enum class CollectionButtonPlace(val value: Int) {
    BANNER(1),
    SELECTION_FEED(2),
    SELECTION_GRID(3),
    COMPOSITION_SCREEN(4),
    ;
}
