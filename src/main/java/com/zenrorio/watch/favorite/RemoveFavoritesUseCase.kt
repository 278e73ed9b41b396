/*
 * Contract for removing one item from favorites by metadata ID, yielding a Boolean.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.UseCase

interface RemoveFavoritesUseCase : UseCase<RemoveFavoritesUseCase.Param, Boolean> {

    data class Param(
        val metadataId: String
    ) : UseCase.Param

}
