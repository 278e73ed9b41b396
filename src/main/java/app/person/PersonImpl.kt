/*
 * Holds a person whose poster, name, birthday, id and full name are all required, while post
 * fields stay optional.
 */
package app.person

data class PersonImpl(
    override val posterUrl: String,
    override val name: String,
    override val birthday: String,
    override val id: String,
    override val fullName: String,
    override val post: String?,
    override val postId: String?,
) : Person
