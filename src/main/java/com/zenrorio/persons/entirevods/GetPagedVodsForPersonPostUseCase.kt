/*
 * Declares the use case that returns one page of VOD items for a person's post, keyed by person,
 * post and pagination.
 */
package com.zenrorio.persons.entirevods

import com.zenrorio.common.UseCase
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.VodItems

interface GetPagedVodsForPersonPostUseCase :
    UseCase<GetPagedVodsForPersonPostUseCase.Param, VodItems> {

    data class Param(
        val personId: String,
        val postId: String,
        val pagination: Pagination
    ) : UseCase.Param
}
