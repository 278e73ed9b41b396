/*
 * Declares the use case that returns a person's VOD items for one pair of person id and post id.
 */
package com.zenrorio.persons

import com.zenrorio.common.UseCase
import com.zenrorio.vod.model.PersonVodItem

interface GetPersonVodItemsUseCase : UseCase<GetPersonVodItemsUseCase.Param, List<PersonVodItem>> {

    data class Param(
        val personId: String,
        val postId: String
    ) : UseCase.Param
}
