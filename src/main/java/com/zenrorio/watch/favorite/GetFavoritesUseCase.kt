/*
 * Contract for fetching one page of favorites, starting after pageAfter when it is given.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.UseCase
import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.model.PagedItem

interface GetFavoritesUseCase : UseCase<GetFavoritesUseCase.Param, PagedItem<List<FavoriteItem>>> {


    data class Param(
        val pageAfter: String? = null
    ) : UseCase.Param
}
