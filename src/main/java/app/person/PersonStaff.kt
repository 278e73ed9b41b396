/*
 * Only name and id are required here; fullName and birthday default to null, and the poster and
 * post fields may also be null.
 */
package app.person

data class PersonStaff(
    override val posterUrl: String?,
    override val name: String,
    override val fullName: String? = null,
    override val birthday: String? = null,
    override val post: String?,
    override val id: String,
    override val postId: String?
) : Person
