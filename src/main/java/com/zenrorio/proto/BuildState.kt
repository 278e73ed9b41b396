/*
 * Build kind codes: release maps to 0, debug to 1.
 */
package com.zenrorio.proto

enum class BuildState(val value: Int) {
        RELEASE(0),
        DEBUG(1),
    }
