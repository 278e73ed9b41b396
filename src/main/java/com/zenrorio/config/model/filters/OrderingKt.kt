/*
 * Holds the ordering value "default", visible from Java as OrderingKt.DEFAULT_ORDERING_VALUE.
 */
@file:JvmName("OrderingKt")

package com.zenrorio.config.model.filters

const val DEFAULT_ORDERING_VALUE = "default"
