/*
 * Ad placement type codes; each constant exposes its integer through value.
 */
package com.zenrorio.proto

enum class AdsPlaceType(val value: Int) {
    TYPE_CINEMA_BANNER(11),
    TYPE_SWITCH_PROGRAM_BANNER(12),
}
