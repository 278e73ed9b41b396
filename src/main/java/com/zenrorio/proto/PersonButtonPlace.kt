/*
 * Button places that toValue sends as their value, starting at 1.
 */
package com.zenrorio.proto

enum class PersonButtonPlace(val value: Int) {
    PERSON_FEED(1),
    PERSON_CARD(2),
    PERSON_GRID(3)
}
