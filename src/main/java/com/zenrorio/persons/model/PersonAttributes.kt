/*
 * Nullable biographical details for a person, including birth, death and height. Being
 * Serializable, implementations must hold serializable values.
 */
package com.zenrorio.persons.model

import java.io.Serializable

interface PersonAttributes : Serializable {
    val name: String?
    val fullName: String?
    val posterUrl: String?
    val height: Int?
    val birthPlace: String?
    val deathDate: String?
    val birthDate: String?
    val deathPlace: String?
    val biography: String?
}
