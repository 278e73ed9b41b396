/*
 * Declares the paginated favorites interactor, which takes a Page as its params and yields
 * PaginationData of FavoriteItem.
 */
package com.zenrorio.watch.favorite.gridinteractor

import com.zenrorio.common.Interactor
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.model.Page

interface GetFavoritesInteractor :
    Interactor.PaginationInteractor<GetFavoritesInteractor.Params, PaginationData<FavoriteItem>> {


    data class Params(val pagination: Page) : Interactor.PaginationInteractor.Params

}
