/*
 * Cancels a coroutine Job only when it is non-null and still active.
 */
package com.zenrorio.kotlinutil.extensions

import kotlinx.coroutines.Job

fun Job?.cancelNullable() {
    if (this != null && isActive) {
        cancel()
    }
}
