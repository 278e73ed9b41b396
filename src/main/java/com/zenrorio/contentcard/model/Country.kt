/*
 * Marks any type that exposes a name as a serializable country value.
 */
package com.zenrorio.contentcard.model

import java.io.Serializable

interface Country:Serializable {
    val name: String
}
