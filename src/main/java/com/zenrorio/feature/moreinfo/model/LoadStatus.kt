/*
 * Two states of a load: still running or idle.
 */
package com.zenrorio.feature.moreinfo.model

enum class LoadStatus {
    IN_PROGRESS,
    IDLE
}
