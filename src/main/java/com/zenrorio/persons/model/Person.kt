/*
 * Read-only person contract in which every field may be null.
 */
package com.zenrorio.persons.model

interface Person {
    val id: String?
    val name: String?
    val posterUrl: String?
    val fullName: String?
    val birthday: String?
    val post: String?
    val postId: String?
}
