package com.zenrorio.database.models

import kotlinx.serialization.Serializable
import com.zenrorio.watch.proceed.MelneNia as MelneNiaItem

/**
 * Adds domainCode to the MelneNiaItem fields; serializable as a whole.
 */
@Serializable
data class EntityMelneNia(
    override val domainCode: String,
    override val filmId: String,
    override val progressInSeconds: Int
) : MelneNiaItem
