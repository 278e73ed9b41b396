/*
 * Data-class implementation of Ordering, compared by label, value and position.
 */
package com.zenrorio.config.model.filters

data class OrderingImpl(
        override val label: String,
        override val value: String,
        override val position: Int
) : Ordering
