/*
 * Converts each genre DTO through the injected DtoVodGenreToRecommendationGenre and wraps the
 * results, in input order, in a single Genre feed line together with the pagination read from the
 * response meta.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodGenres

class ArrayItemToGenresMapperImpl(
    private val dtoVodGenreToRecommendationGenre : DtoVodGenreToRecommendationGenre
) : ArrayItemToGenresMapper {

    /**
     * Empty data still yields a Genre, with an empty items list.
     */
    override fun map(value: Item.ReceiveArrayItem<DTOVodGenres>)
        : ShowCase.FeedLine.Genre {
            // Null entries in data are dropped. pagination stays null when meta is not a
            // MetaPagination.
            return value.data.filterNotNull().map{ item ->
            dtoVodGenreToRecommendationGenre(item)
        }.let { recommendationGenreList: List<RecommendationImpl.Genre> ->
        ShowCase.FeedLine.Genre(
            items = recommendationGenreList,
            pagination = (value.meta as? com.zenrorio.common.serialization.meta.MetaPagination)?.pagination
        )
    }
    }

}
