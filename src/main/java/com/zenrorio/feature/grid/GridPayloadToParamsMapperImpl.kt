/*
 * Turns each grid payload variant into the request parameters of the interactor that pages its
 * content. map picks a branch by the payload's concrete type and hands it to a private builder.
 * Most builders copy the payload's pagination and identifiers into that interactor's Params. The
 * banner and broadcast payloads that carry a GridFeed go through toRecommendation, which also
 * embeds the same pagination inside a recommendation feed line. The mapper holds no state, so each
 * result depends only on the payload passed in.
 */
package com.zenrorio.feature.grid

import com.zenrorio.channels.favorites.GetRecommendationFavoriteChannelsInteractor
import com.zenrorio.common.Interactor
import com.zenrorio.persons.GetPersonVodsInteractor
import com.zenrorio.search.gridinteractors.GetProgramGroupInteractor
import com.zenrorio.service.items.GetServiceFeedItemsInteractor
import com.zenrorio.service.model.ItemType
import com.zenrorio.showcase.GetNotTypedRecommendationsInteractor
import com.zenrorio.showcase.GetVodCatchupItemsInteractor
import com.zenrorio.showcase.GetVodCollectionsInteractor
import com.zenrorio.showcase.collections.GetBannerCollectionItemsInteractor
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.melnenia.GetMelneNiaInteractor
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractor
import com.zenrorio.vod.GetCollectionContentItemsInteractor
import com.zenrorio.vod.GetMoreInfoRecommendationVodsInteractor
import com.zenrorio.vod.GetVodFeedItemsInteractor
import com.zenrorio.vod.genres.GetAllGenresItemsInteractor
import com.zenrorio.vod.genres.GetGenreVodItemsInteractor
import com.zenrorio.vod.model.Pagination
import com.zenrorio.watch.favorite.gridinteractor.GetFavoritesInteractor
import com.zenrorio.watch.history.gridinteractors.GetWatchHistoryInteractor
import com.zenrorio.watch.purchase.gridinteractors.GetPurchaseInteractor

class GridPayloadToParamsMapperImpl : GridPayloadToParamsMapper {
    override fun map(value: GridTypedPayload): Interactor.PaginationInteractor.Params {
        // The when is an expression with no else branch, so the compiler requires it to cover
        // every subtype of GridTypedPayload, and a new subtype fails to compile until it gets a
        // branch here. Some branches share a builder name but reach different overloads by the
        // payload's static type. For example, SettingItem.WatchHistory goes to
        // GetWatchHistoryInteractor, while WatchHistoryPayload goes to GetMelneNiaInteractor.
        return when (value) {
            is GridTypedPayload.VodCollectionsPayload -> toVodCollectionParams(value)

            is GridTypedPayload.PersonalRecommendationsPayload -> toPersonalRecommendationsParams(
                value
            )
            is GridTypedPayload.FavoriteChannelsPayload -> toFavoriteChannelsParams(value)
            is GridTypedPayload.BannerCollectionItemsPayload -> toBannerCollectionsParams(value)
            is GridTypedPayload.BannerIpVodPayload -> toIpVodParams(value)
            is GridTypedPayload.WatchHistoryPayload -> toWatchHistoryParams(value)
            is GridTypedPayload.BroadcastProgramPayload -> toBroadcastProgramParams(value)
            is GridTypedPayload.BannerChannelPayload -> toChannelParams(value)
            is GridTypedPayload.Vod.IpVodItems -> toVodItemsParams(value)
            is GridTypedPayload.Vod.CatchupItems -> toCatchupItemsParams(value)
            is GridTypedPayload.Vod.VodCollections -> toVodCollectionsParams(value)
            is GridTypedPayload.ServiceContent.ImageTextHorizontal -> toServiceContentParams(value)
            is GridTypedPayload.ServiceContent.ImageTextVertical -> toServiceContentParams(value)
            is GridTypedPayload.MoreInfo.VodItem -> toVodRecommendationsParams(value)
            is GridTypedPayload.PersonCard.VodItem -> toPersonCardVodParams(value)
            is GridTypedPayload.CollectionContentPayload -> toCollectionContentParams(value)
            is GridTypedPayload.GenrePayload -> toGenreVodsParams(value)
            is GridTypedPayload.SearchItem.ProgramGroupItem -> toProgramGroupParams(value)
            is GridTypedPayload.SettingItem.Purchase -> toPurchaseParams(value)
            is GridTypedPayload.SettingItem.WatchHistory -> toWatchHistoryParams(value)
            is GridTypedPayload.SettingItem.Favorites -> toFavoriteParams(value)
            is GridTypedPayload.AllGenresPayload -> toAllGenresParams(value)
            // Nothing creates these two with a request of their own: they have no interactor.
            is GridTypedPayload.BannerServiceItemsPayload, is GridTypedPayload.LocalGridPayload ->
                throw IllegalArgumentException("No pagination request for " + value.className)
        }
    }

    /**
     * Arguments are positional, so their order must match the Params constructor; if two of them
     * share a type, swapping them would still compile.
     */
    private fun toVodItemsParams(payload: GridTypedPayload.Vod.IpVodItems): GetVodFeedItemsInteractor.Params {
        return GetVodFeedItemsInteractor.Params(
            payload.pagination,
            payload.feedId,
            payload.vodTypes,
            payload.filterMap,
            payload.ordering
        )
    }

    /**
     * Banner channels, banner IP VOD and broadcast programs build identical not-typed
     * recommendation params. Each passes its pagination both directly and inside the feed line
     * from toRecommendation, so a change meant for all three has to be made in each builder.
     */
    private fun toChannelParams(payload: GridTypedPayload.BannerChannelPayload): GetNotTypedRecommendationsInteractor.Params {
        return GetNotTypedRecommendationsInteractor.Params(
            payload.pagination,
            toRecommendation(payload.feed, payload.pagination)
        )
    }

    private fun toPersonCardVodParams(payload: GridTypedPayload.PersonCard.VodItem): GetPersonVodsInteractor.Params {
        return GetPersonVodsInteractor.Params(payload.pagination, payload.personId, payload.postId)
    }

    private fun toIpVodParams(payload: GridTypedPayload.BannerIpVodPayload): GetNotTypedRecommendationsInteractor.Params {
        return GetNotTypedRecommendationsInteractor.Params(
            payload.pagination,
            toRecommendation(payload.feed, payload.pagination)
        )
    }

    /**
     * Feed id comes first and pagination second here, unlike most builders in this class, which
     * lead with pagination.
     */
    private fun toCatchupItemsParams(payload: GridTypedPayload.Vod.CatchupItems): GetVodCatchupItemsInteractor.Params {
        return GetVodCatchupItemsInteractor.Params(payload.feedId, payload.pagination)
    }

    private fun toBroadcastProgramParams(payload: GridTypedPayload.BroadcastProgramPayload): GetNotTypedRecommendationsInteractor.Params {
        return GetNotTypedRecommendationsInteractor.Params(
            payload.pagination,
            toRecommendation(payload.feed, payload.pagination)
        )
    }

    private fun toVodRecommendationsParams(payload: GridTypedPayload.MoreInfo.VodItem): GetMoreInfoRecommendationVodsInteractor.Params {
        return GetMoreInfoRecommendationVodsInteractor.Params(payload.pagination, payload.metadataId)
    }

    /**
     * Horizontal image-text content asks for CHANNEL items, while the vertical overload below asks
     * for METADATA items for the same service id, so the payload's orientation alone decides the
     * item type.
     */
    private fun toServiceContentParams(payload: GridTypedPayload.ServiceContent.ImageTextHorizontal): GetServiceFeedItemsInteractor.Params {
        return GetServiceFeedItemsInteractor.Params(
            payload.serviceId,
            payload.pagination,
            ItemType.CHANNEL
        )
    }

    private fun toServiceContentParams(payload: GridTypedPayload.ServiceContent.ImageTextVertical): GetServiceFeedItemsInteractor.Params {
        return GetServiceFeedItemsInteractor.Params(
            payload.serviceId,
            payload.pagination,
            ItemType.METADATA
        )
    }

    /**
     * No pagination is forwarded here: the request is built only from the feed id and afterTime.
     */
    private fun toWatchHistoryParams(payload: GridTypedPayload.WatchHistoryPayload): GetMelneNiaInteractor.Params {
        return GetMelneNiaInteractor.Params(payload.feedId, payload.afterTime)
    }

    /**
     * VodCollectionsPayload and Vod.VodCollections are distinct payload types that produce the
     * same GetVodCollectionsInteractor params.
     */
    private fun toVodCollectionParams(payload: GridTypedPayload.VodCollectionsPayload): GetVodCollectionsInteractor.Params {
        return GetVodCollectionsInteractor.Params(payload.pagination, payload.feedId)
    }

    private fun toVodCollectionsParams(payload: GridTypedPayload.Vod.VodCollections): GetVodCollectionsInteractor.Params {
        return GetVodCollectionsInteractor.Params(payload.pagination, payload.feedId)
    }

    /**
     * Has the same pagination, filter and ordering shape as the VOD feed builder, but is keyed by
     * collection id instead of feed id.
     */
    private fun toCollectionContentParams(payload: GridTypedPayload.CollectionContentPayload): GetCollectionContentItemsInteractor.Params {
        return GetCollectionContentItemsInteractor.Params(
            payload.pagination,
            payload.collectionId,
            payload.filterMap,
            payload.ordering
        )
    }

    private fun toProgramGroupParams(payload: GridTypedPayload.SearchItem.ProgramGroupItem): GetProgramGroupInteractor.Params {
        return GetProgramGroupInteractor.Params(payload.pagination, payload.groupLink)
    }

    private fun toBannerCollectionsParams(
        payload: GridTypedPayload.BannerCollectionItemsPayload
    ): GetBannerCollectionItemsInteractor.Params {
        // Banner collections use their own interactor params, but they build the feed line the
        // same way as the recommendation banners.
        return GetBannerCollectionItemsInteractor.Params(
            payload.pagination,
            toRecommendation(payload.feed, payload.pagination)
        )
    }

    /**
     * A null feed is allowed and falls back to a null name, position 0 and
     * RecommendationRowType.UNKNOWN. The fifth positional argument is always null here, and
     * pagination is passed by name after it.
     */
    private fun toRecommendation(
        feed: GridFeed?,
        pagination: Pagination
    ): ShowCase.FeedLine.Recommendation {
        return ShowCase.FeedLine.Recommendation(
            feed?.id ?: "",
            feed?.name,
            feed?.position ?: 0,
            feed?.feedType ?: RecommendationRowType.UNKNOWN,
            null,
            pagination = pagination
        )
    }

    private fun toGenreVodsParams(payload: GridTypedPayload.GenrePayload): GetGenreVodItemsInteractor.Params {
        return GetGenreVodItemsInteractor.Params(
            payload.pagination,
            payload.genreId,
            payload.isSerial,
            payload.filterMap,
            payload.ordering
        )
    }

    /**
     * Only pagination and the isSerial flag are forwarded, with no genre id, filter or ordering as
     * in the single-genre builder.
     */
    private fun toAllGenresParams(payload: GridTypedPayload.AllGenresPayload): GetAllGenresItemsInteractor.Params {
        return GetAllGenresItemsInteractor.Params(payload.pagination, payload.isSerial)
    }

    /**
     * Favorite channels, personal recommendations, watch history settings and favorites need
     * nothing beyond pagination.
     */
    private fun toFavoriteChannelsParams(payload: GridTypedPayload.FavoriteChannelsPayload): GetRecommendationFavoriteChannelsInteractor.Params {
        return GetRecommendationFavoriteChannelsInteractor.Params(payload.pagination)
    }

    private fun toPersonalRecommendationsParams(payload: GridTypedPayload.PersonalRecommendationsPayload): GetPersonalRecommendationsInteractor.Params {
        return GetPersonalRecommendationsInteractor.Params(payload.pagination)
    }

    /**
     * Purchases also forward the payload's drmToken.
     */
    private fun toPurchaseParams(payload: GridTypedPayload.SettingItem.Purchase): GetPurchaseInteractor.Params {
        return GetPurchaseInteractor.Params(payload.pagination, payload.drmToken)
    }

    private fun toWatchHistoryParams(payload: GridTypedPayload.SettingItem.WatchHistory): GetWatchHistoryInteractor.Params {
        return GetWatchHistoryInteractor.Params(payload.pagination)
    }

    private fun toFavoriteParams(it: GridTypedPayload.SettingItem.Favorites): GetFavoritesInteractor.Params {
        return GetFavoritesInteractor.Params(it.pagination)
    }
}
