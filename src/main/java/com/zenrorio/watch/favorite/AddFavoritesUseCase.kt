/*
 * Contract for favoriting one item by its metadata ID, yielding a Boolean.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.UseCase

interface AddFavoritesUseCase : UseCase<AddFavoritesUseCase.Param, Boolean> {


    data class Param(
        val metadataId: String,
    ) : UseCase.Param

}
