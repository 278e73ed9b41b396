/*
 * Pairs a label string with a value string for one filter option.
 */
package com.zenrorio.config.model.filters

interface FilterValue {
    val label: String
    val value: String
}
