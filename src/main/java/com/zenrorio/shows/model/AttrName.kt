/*
 * Holds an optional name, serializable through kotlinx.serialization and Java serialization.
 */
package com.zenrorio.shows.model

import java.io.Serializable

import kotlinx.serialization.Serializable as KSerializable

@KSerializable
data class AttrName(
    val name: String? = null
) : Serializable
