/*
 * Holds one result as content, a loading flag or an error.
 */
package com.zenrorio.util.architecture

data class State<out T>(
    val content: T? = null,
    val loading: Boolean = false,
    val error: Throwable? = null,
)
