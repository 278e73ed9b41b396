/*
 * Person for staff entries, with name and id required. Full name and birthday default to null.
 */
package com.zenrorio.persons.model

data class PersonStaff(
    override val posterUrl: String?,
    override val name: String,
    override val fullName: String? = null,
    override val birthday: String? = null,
    override val post: String?,
    override val id: String,
    override val postId: String?
) : Person
