/*
 * Marks a genre as Java Serializable, with an optional nullable name.
 */
package com.zenrorio.vod.model

import java.io.Serializable

interface Genre : Serializable {
    val name: String?
}
