/*
 * Converts a nullable network person into a PersonImpl and fills missing text fields with empty
 * strings.
 */
package com.zenrorio.persons.mapping

import com.zenrorio.persons.model.DTOPerson
import com.zenrorio.persons.model.Person
import com.zenrorio.persons.model.PersonImpl

internal class PersonFromNetworkMapperImpl : PersonFromNetworkMapper {

    /**
     * A null input maps to null, so callers must handle a missing person.
     */
    override fun map(value: DTOPerson?): Person? = value?.toPerson()
    private fun DTOPerson.toPerson(): PersonImpl {
        // An absent value becomes an empty string because PersonImpl requires non-null text.
        val posterUrl = posterUrl ?: ""
        val name = name ?: ""
        val birthday = birthDate ?: ""
        val fullName = fullName ?: ""
        return PersonImpl(
            posterUrl = posterUrl,
            name = name,
            birthday = birthday,
            id = id,
            fullName = fullName,
            post = null, postId = null,
        )
    }
}
