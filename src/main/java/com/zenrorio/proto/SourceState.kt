/*
 * Source codes from 4 to 9 that skip 8, matching toSourceStateGrpcEnum.
 */
package com.zenrorio.proto

enum class SourceState(val value: Int) {
    LIVE(4),
    CATCH_UP(5),
    START_OVER(6),
    APPLICATION(7),
    VOD(9)
}
