package com.zenrorio.database.models

import kotlinx.serialization.Serializable
import lastwatch.MelneNiaItem

/**
 * Adds domainCode to the MelneNiaItem fields; serializable as a whole.
 */
@Serializable
data class EntityMelneNia(
    val domainCode: String,
    override val filmId: String,
    override val progressInSeconds: Int
) : MelneNiaItem
