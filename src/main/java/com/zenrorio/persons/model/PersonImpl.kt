/*
 * Immutable Person whose text fields can never be null. Only post and postId may be null.
 */
package com.zenrorio.persons.model

data class PersonImpl(
    override val posterUrl: String,
    override val name: String,
    override val birthday: String,
    override val id: String,
    override val fullName: String,
    override val post: String?,
    override val postId: String?
) : Person
