/*
 * Deserializes a person resource, with type and id at the top level and the descriptive fields
 * under attributes. DTOPerson implements PersonAttributes by delegating every member to
 * attributes, so person.fullName returns attributes.fullName.
 */
package com.zenrorio.persons.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The "persons" resource of the content server. */
@Serializable
data class DTOPerson(
    override val type: String,
    override val id: String,
    val attributes: DTOPersonAttributes
) : SerialData(), PersonAttributes by attributes

/**
 * Every field is optional with a null default, so a person sent with only a name still decodes.
 * The dashed JSON keys are mapped by SerialName.
 */
@Serializable
data class DTOPersonAttributes(
    override val name: String? = null,
    @SerialName("full-name")
    override val fullName: String? = null,
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    override val height: Int? = null,
    @SerialName("birth-place")
    override val birthPlace: String? = null,
    @SerialName("death-date")
    override val deathDate: String? = null,
    @SerialName("birth-date")
    override val birthDate: String? = null,
    @SerialName("death-place")
    override val deathPlace: String? = null,
    override val biography: String? = null
) : PersonAttributes
