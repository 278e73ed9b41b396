/*
 * Loads a person's VODs for one post through PersonsGateway and turns them into PersonVodItem
 * entries with VodItemsToPersonVodItemsMapper, which also receives the post id.
 */
package com.zenrorio.persons

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.api.PersonsGateway
import com.zenrorio.vod.actions.mapping.VodItemsToPersonVodItemsMapper
import com.zenrorio.vod.model.PersonVodItem

class GetPersonVodItemsUseCaseImpl(
    private val gateway: PersonsGateway,
    private val mapVodItemsToPersonVodItems: VodItemsToPersonVodItemsMapper
) : GetPersonVodItemsUseCase {

    /**
     * Only the two ids are passed, so the gateway's default page applies. A Failure is rebuilt
     * with the same error because its value type differs from the mapped list.
     */
    override suspend fun invoke(param: GetPersonVodItemsUseCase.Param): CoroutineResult<List<PersonVodItem>> =
        when (val result = gateway.loadVodsForPersonPost(
            personId = param.personId,
            postId = param.postId
        )) {
            is CoroutineResult.Success -> CoroutineResult.Success(
                mapVodItemsToPersonVodItems(
                    VodItemsToPersonVodItemsMapper.Param(
                        result.value,
                        param.postId
                    )
                )
            )
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
}
