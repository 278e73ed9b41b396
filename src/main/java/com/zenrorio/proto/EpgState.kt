/*
 * EPG availability codes 0 through 3, exposed through value.
 */
package com.zenrorio.proto

enum class EpgState(val value: Int) {
    HAS_ALL_EPG(0),
    HAS_CURRENT_FOLLOWING_ONLY(1),
    HAS_SCHEDULE_ONLY(2),
    NO_EPG(3),
    ;
}
