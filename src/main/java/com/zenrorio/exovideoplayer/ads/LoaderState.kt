/*
 * Three loader lifecycle states: released, started and stopped.
 */
package com.zenrorio.exovideoplayer.ads

enum class LoaderState {
    RELEASED, STARTED, STOPPED
}
