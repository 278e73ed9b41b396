/*
 * Shared contract for rows that expose an integer position.
 */
package com.zenrorio.showcase.model

interface PositionRow {
    val position: Int
}
