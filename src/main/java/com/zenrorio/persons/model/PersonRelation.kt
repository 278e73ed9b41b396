/*
 * Groups a person's related links, images, awards, trivia and staff as string lists.
 */
package com.zenrorio.persons.model

interface PersonRelation {
    val links: List<String>
    val images: List<String>
    val awards: List<String>
    val trivialData: List<String>
    val staff: List<String>
}
