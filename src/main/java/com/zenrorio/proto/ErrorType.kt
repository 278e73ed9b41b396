/*
 * Error category codes 0 through 3, with UNKNOWN as 0.
 */
package com.zenrorio.proto

enum class ErrorType(val value: Int) {
    UNKNOWN(0),
    DRM(1),
    GSOP(2),
    BLACKOUT(3),
    ;
}
