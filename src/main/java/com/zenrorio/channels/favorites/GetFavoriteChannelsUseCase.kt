/*
 * Use case contract for loading one page of favorite channels; the parameter carries optional
 * cursors for the page after or before.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.common.UseCase
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem

interface GetFavoriteChannelsUseCase : UseCase<GetFavoriteChannelsUseCase.Param, PagedItem<List<Channel>>> {
    data class Param(
        val pageAfter: String? = null,
        val pageBefore: String? = null
    ) : UseCase.Param
}
