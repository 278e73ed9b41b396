/*
 * Describes an ordering choice by a label, a value and an integer position.
 */
package com.zenrorio.config.model.filters

interface Ordering {
    val label: String
    val value: String
    val position: Int
}
