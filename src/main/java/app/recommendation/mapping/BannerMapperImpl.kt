/*
 * Turns a banner source into a concrete banner, dispatching first on the source kind and, for
 * Other sources, on the recommendation type. In every banner built here, position, poster URL and
 * show time come from the recommendation attributes. Kind-specific details come from the attached
 * program or promotion, from the typed attributes, or from the content source produced by the
 * relation mapper. Channel lookups go through the channels API, and a channel it does not return
 * means no banner.
 */
package app.recommendation.mapping

import com.zenrorio.showcase.api.ChannelsApi
import app.tv.vod.ContentSource
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations
import com.zenrorio.vod.model.relation.RelationRecommendations

/**
 * The relation mapper turns raw relationships into a content source, and the channels API resolves
 * channel details and paid status.
 */
class BannerMapperImpl(
    private val dtoRecoRelationToRecomRelation: RelationMapper,
    private val channelApi: ChannelsApi
) : BannerMapper {
    /**
     * The when is an expression over the sealed source, so it must stay exhaustive; a new source
     * subclass will not compile until it gets a branch here.
     */
    override fun map(value: BannerMapper.BannerSource): RecommendationImpl.Banner? {
        return when (value) {
            is BannerMapper.BannerSource.Program -> buildBroadcastProgram(value.recommendations, value.program)
            is BannerMapper.BannerSource.Promotion -> buildPromotion(value.recommendations, value.promotion)
            is BannerMapper.BannerSource.Other -> buildBannerByType(value.recommendations)
        }
    }

    private fun buildBroadcastProgram(
        recommendations: DTORecommendations,
        program: DTOProgram
    ): RecommendationImpl.Banner.BroadCastProgram? {
        // A program banner needs the channel name, so when the API returns no channel for the
        // program's channel id, the whole banner is dropped as null.
        return channelApi.getChannel(program.channelId)?.let {
            RecommendationImpl.Banner.BroadCastProgram(
                position = recommendations.attributes.position,
                broadcastProgram = program,
                showTime = recommendations.attributes.showTime,
                posterUrl = recommendations.attributes.posterUrl,
                channelName = it.name
            )
        }
    }

    /**
     * Never returns null: name, id, banner and image URLs come from the promotion, while position,
     * poster, description and show time come from the recommendation.
     */
    private fun buildPromotion(
        recommendations: DTORecommendations,
        promotion: DTOPromotion
    ): RecommendationImpl.Banner.Promotion {
        return RecommendationImpl.Banner.Promotion(
            position = recommendations.attributes.position,
            posterUrl = recommendations.attributes.posterUrl,
            promotionName = promotion.attributes.name,
            description = recommendations.attributes.description,
            id = promotion.id,
            showTime = recommendations.attributes.showTime,
            bannerUrl = promotion.attributes.bannerUrl,
            imageUrl = promotion.attributes.imageUrl
        )
    }

    private fun buildBannerByType(recommendations: DTORecommendations): RecommendationImpl.Banner? {
        // Only four recommendation types produce a banner; every other type falls to the else
        // branch and yields null.
        return when (recommendations.attributes.recommendationType) {
            // The channel id is read from the mapped relation only if it is a ChannelSource;
            // otherwise null is passed to getChannel. A banner exists only when a channel comes
            // back, and isUnpaid is asked using that channel's product id.
            com.zenrorio.showcase.constant.RecommendationType.CHANNEL ->
                mapRelation(recommendations.relationships).let { rel -> (rel as? ContentSource.ChannelSource)?.channelId }.let { id ->
                    channelApi.getChannel(id)?.let { channelInfo ->
                        RecommendationImpl.Banner.ChannelItem(
                            channelId = channelInfo.id,
                            position = recommendations.attributes.position,
                            posterUrl = recommendations.attributes.posterUrl,
                            channelInfo = channelInfo,
                            showTime = recommendations.attributes.showTime,
                            isUnpaid = channelApi.isUnpaid(channelInfo.productId)
                        )
                    }
                }

            // Always builds a banner, even with partial data: the typed fields are null unless the
            // typed attributes are IpVod, and metadataId is null unless the relation maps to an
            // IpVodSource.
            com.zenrorio.showcase.constant.RecommendationType.IP_VOD ->
                RecommendationImpl.Banner.IpVodImpl(
                    position = recommendations.attributes.position,
                    posterUrl = recommendations.attributes.posterUrl,
                    showName = (recommendations.typeRecommendations as? AttrTypeRecommendations.IpVod)?.showName,
                    monetizationLabel = (recommendations.typeRecommendations as? AttrTypeRecommendations.IpVod)?.monetizationLabel,
                    vodType = (recommendations.typeRecommendations as? AttrTypeRecommendations.IpVod)?.vodType,
                    showTime = recommendations.attributes.showTime,
                    metadataId = (mapRelation(recommendations.relationships) as? ContentSource.IpVodSource)?.metadataId
                )

            // Unlike the IP VOD branch, no banner is built unless the relation maps to a
            // CollectionVodSource with a non-null collection id; showName alone may still be null.
            com.zenrorio.showcase.constant.RecommendationType.COLLECTION -> {
                (mapRelation(recommendations.relationships) as? ContentSource.CollectionVodSource)?.collectionId?.let { collectionId ->
                    RecommendationImpl.Banner.CollectionItem(
                        position = recommendations.attributes.position,
                        posterUrl = recommendations.attributes.posterUrl,
                        showName = (recommendations.typeRecommendations as? AttrTypeRecommendations.Collections)?.showName,
                        collectionId = collectionId,
                        showTime = recommendations.attributes.showTime
                    )
                }
            }

            // Name and code fall back to empty strings when the service package attributes leave
            // them null.
            com.zenrorio.showcase.constant.RecommendationType.SERVICE_PACKAGE ->
                RecommendationImpl.Banner.ServicePackageItem(
                    position = recommendations.attributes.position,
                    posterUrl = recommendations.attributes.posterUrl,
                    servicePackageName = (recommendations.typeRecommendations as AttrTypeRecommendations.ServicePackage).name.orEmpty(),
                    servicePackageCode = (recommendations.typeRecommendations as AttrTypeRecommendations.ServicePackage).code.orEmpty(),
                    showTime = recommendations.attributes.showTime
                )

            else -> null
        }
    }

    /**
     * Null relationships short-circuit to null; otherwise the mapper result is checked as a
     * ContentSource, so callers only need a safe cast to the variant they want.
     */
    private fun mapRelation(recommendations: RelationRecommendations?): ContentSource? {
        return if (recommendations != null) {
            dtoRecoRelationToRecomRelation.invoke(recommendations) as? ContentSource
        } else {
            null
        }
    }
}
