/*
 * Fixed set of three banner kinds, plain constants with no attached data.
 */
package com.zenrorio.tools.helpers.constant

enum class BannerType {
    BASIC,
    VOD,
    SERIAL
}
