/*
 * Integer codes for two ad placements, each exposed through value.
 */
package com.zenrorio.proto

enum class AdsPlaceName(val value: Int) {
    CINEMA_BANNER(11),
    SWITCH_PROGRAM_BANNER(12),
}
