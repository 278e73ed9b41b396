/*
 * Immutable pairing of a boolean and a string, with data-class equality.
 */
package com.zenrorio.walle

data class BoolStringResult(
        val boolResult: Boolean,
        val stringResult: String
)
