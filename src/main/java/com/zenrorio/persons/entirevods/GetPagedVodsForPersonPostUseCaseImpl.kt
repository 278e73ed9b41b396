/*
 * Serves a page of a person's post VODs by delegating straight to the gateway and passing its
 * result through unchanged.
 */
package com.zenrorio.persons.entirevods

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.api.PersonsGateway
import com.zenrorio.vod.model.VodItems
import com.zenrorio.persons.entirevods.GetPagedVodsForPersonPostUseCase.Param

internal class GetPagedVodsForPersonPostUseCaseImpl(
    private val personsGateway: PersonsGateway
) : GetPagedVodsForPersonPostUseCase {

    override suspend fun invoke(param: Param): CoroutineResult<VodItems> {
        // nextPage is always passed as the offset, so the gateway's default offset of 0 is not
        // used here.
        return personsGateway.loadVodsForPersonPost(
            param.personId,
            param.postId,
            param.pagination.nextPage
        )
    }
}
