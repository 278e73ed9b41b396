/*
 * Holds either a value or a DrmException; because Error uses Nothing, it fits any DrmResult type.
 */
package com.zenrorio.walle

sealed class DrmResult<out T> {
    data class Success<out T>(val value: T) : DrmResult<T>()
    data class Error(val exception: DrmException) : DrmResult<Nothing>()
}
