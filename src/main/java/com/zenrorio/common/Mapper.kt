package com.zenrorio.common

/**
 * Maps entity items from one layer to another.
 * Use it for entities that are being used on data layer.
 */
fun interface Mapper<in R, T> {

    fun map(value: R): T

    /**
     * Lets a mapper be called like a function: mapper(value).
     */
    operator fun invoke(value: R): T = map(value)

}
