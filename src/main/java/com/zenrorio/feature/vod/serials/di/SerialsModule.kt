/*
 * Registers the serials feature with Koin: mappers, gateways, repositories and use cases as
 * singletons, and the more-info serials view model as a factory built anew on each request. The
 * first gateway receives the item mappers and the two VOD API instances. The repository and most
 * use cases are built on that one gateway instance, and the view model takes them as constructor
 * arguments. A second set of definitions registers the app.* graph for the card and episodes list,
 * built around CatalogRepository. Koin resolves each get() only when an instance is first
 * requested, so the order of declarations here carries no meaning.
 */
package com.zenrorio.feature.vod.serials.di

import com.zenrorio.feature.moreinfo.pages.serials.FragmentMoreInfoSerialsViewModel
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.serials.api.SerialsGateWayImpl
import com.zenrorio.serials.contentcard.GetActionUseCase
import com.zenrorio.serials.contentcard.GetActionUseCaseImpl
import com.zenrorio.serials.contentcard.GetSerialContentCardDataUseCase
import com.zenrorio.serials.contentcard.GetSerialContentCardDataUseCaseImpl
import com.zenrorio.serials.contentcard.GetSerialWatchHistoryPointsUseCase
import com.zenrorio.serials.contentcard.GetSerialWatchHistoryPointsUseCaseImpl
import com.zenrorio.serials.mapping.ArrayItemToBannerMapperImpl
import com.zenrorio.serials.mapping.ArrayItemToSeasonWithEpisodes
import com.zenrorio.serials.mapping.ArrayItemToSeasonWithEpisodesImpl
import com.zenrorio.serials.mapping.ArrayItemToVodItems
import com.zenrorio.serials.mapping.ArrayItemToVodItemsImpl
import com.zenrorio.serials.mapping.SingleItemToActionMapper
import com.zenrorio.serials.mapping.SingleItemToActionMapperImpl
import com.zenrorio.serials.mapping.SingleItemToSerialContentDataMapper
import com.zenrorio.serials.mapping.SingleItemToSerialContentDataMapperImpl
import com.zenrorio.serials.repo.SerialsRepository
import com.zenrorio.serials.repo.SerialsRepositoryImpl
import com.zenrorio.serials.seamles.GetNextEpisodeUseCase
import com.zenrorio.serials.seamles.GetNextEpisodeUseCaseImpl
import com.zenrorio.showcase.mapping.DTORecommendationsToBannerImpl
import com.zenrorio.showcase.serials.model.FeedLineToPositionRowMapper
import com.zenrorio.showcase.serials.model.FeedLineToPositionRowMapperImpl
import com.zenrorio.showcase.serials.model.ShowCaseToBannerPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseToBannerPositionRowMapperImpl
import com.zenrorio.showcase.serials.model.ShowCaseToGenrePositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseToGenresPositionRowMapperImpl
import com.zenrorio.util.AppConfig
import com.zenrorio.watch.proceed.MelneNiaServerEntityImpl
import app.catalog.CatalogRepository
import app.catalog.SerialsGateway
import app.device.vendor.DeviceVendorDetector
import app.player.launch.PlaybackTimeTracker
import app.player.launch.PlayerStreamConfigFactory
import app.player.vod.VodStreamMapper
import app.player.vod.VodStreamMapperImpl
import app.serials.EpisodesRepository
import app.serials.SerialContentCardUseCase
import app.serials.SerialDetailsUseCase
import app.serials.SerialsUseCase
import app.serials.SerialsUseCaseImpl
import app.serials.WatchHistoryPointsUseCase
import app.showcase.mapper.SerialContentMapper
import app.showcase.mapper.VodActionsMapper
import app.showcase.mapper.VodDataMapperImpl
import app.title.ResourceTitleFormatter
import app.title.TitleFormatter
import app.vod.api.VodCollectionApi
import app.vod.api.VodMetadataApi
import org.koin.dsl.bind
import player.config.ConfigMapper
import player.config.ConfigMapperImpl
import serials.episodes.SerialsRepository as EpisodesCache

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * A single is created on its first resolution and then shared by every dependent in the same Koin
 * container. Each bare get() picks the definition matching the constructor parameter's declared
 * type.
 */
val serialsModule = module {
    single<SingleItemToSerialContentDataMapper> {
        SingleItemToSerialContentDataMapperImpl()
    }

    // The content-data mapper comes from the definition above, so this mapper and the gateway
    // share one mapper instance instead of each building its own.
    single<ArrayItemToSeasonWithEpisodes> {
        ArrayItemToSeasonWithEpisodesImpl(
            singleItemToSerialContentDataMapperImpl = get()
        )
    }

    single<ArrayItemToVodItems> {
        ArrayItemToVodItemsImpl()
    }

    single<SingleItemToActionMapper> {
        SingleItemToActionMapperImpl()
    }

    // The banner mapper is built inline and never registered, so nothing else can inject it.
    // Because this is a single, that inline chain is built only once. MelneNiaServerEntityImpl is
    // looked up by its concrete class, so it resolves only if a definition is registered or bound
    // under that class. The two APIs are selected by string qualifiers. IS_SERIALS_ENABLED is read
    // once, when the gateway is constructed.
    single<SerialsGateWay> {
        SerialsGateWayImpl(
            itemToAction = get(),
            itemToSerialContentData = get(),
            arrayItemToBanner = ArrayItemToBannerMapperImpl(DTORecommendationsToBannerImpl(get())),
            arrayItemToSeasonWithEpisodes = get(),
            arrayItemToVodItems = get(),
            melneNiaEntity = get<MelneNiaServerEntityImpl>(),
            vodApiV3 = get(named("VOD_API_V3")),
            vodApiV2 = get(named("VOD_API_V2")),
            isSerialsEnabled = AppConfig.IS_SERIALS_ENABLED,
        )
    }

    // The repository wraps the same gateway instance that the action, watch-history and
    // next-episode use cases below receive.
    single<SerialsRepository> {
        SerialsRepositoryImpl(
            serialsGateWay = get(),
        )
    }

    single<ShowCaseToGenrePositionRowMapper> {
        ShowCaseToGenresPositionRowMapperImpl()
    }

    single<FeedLineToPositionRowMapper> {
        FeedLineToPositionRowMapperImpl()
    }

    single<ShowCaseToBannerPositionRowMapper> {
        ShowCaseToBannerPositionRowMapperImpl()
    }

    single<GetSerialContentCardDataUseCase> {
        GetSerialContentCardDataUseCaseImpl(
            serialsRepository = get(),
            showsGateway = get()
        )
    }

    single<GetActionUseCase> {
        GetActionUseCaseImpl(
            serialsGateWay = get(),
        )
    }

    single<GetSerialWatchHistoryPointsUseCase> {
        GetSerialWatchHistoryPointsUseCaseImpl(
            serialsGateWay = get(),
        )
    }

    // It gets the same GetActionUseCase singleton that the view model receives, not a separate
    // copy.
    single<GetNextEpisodeUseCase> {
        GetNextEpisodeUseCaseImpl(
            serialsGateWay = get(),
            getActionUseCase = get(),
        )
    }

    // A factory builds a new view model on every resolution, and with it a fresh
    // EpisodeToEpisodeNameMapperImpl. The repositories and use cases it receives are still the
    // shared singletons.
    factory<FragmentMoreInfoSerialsViewModel> {
        FragmentMoreInfoSerialsViewModel(
            getSerialActionUseCase = get(),
            getActionUseCase = get(),
            getWatchHistoryPointsUseCase = get(),
            getSerialContentCardData = get(),
            statisticSender = get(),
            drmInteractor = get(),
            ottSignalStatusHelper = get(),
            adsInteractorWrapper = get(),
            serialsRepository = get(),
            episodeToEpisodeNameMapper = EpisodeToEpisodeNameMapperImpl(get()),
            addFavoritesUseCase = get(),
            removeFavoritesUseCase = get(),
            connectionExceptionToString = get(),
            settingsRepository = get(),
            serialEpisodeToPlayerUiConfig = get(),
            streamingConfigBuilder = get(),
            resourcesProvider = get(),
            logger = get(),
        )
    }

    // The serial card (app.moreinfo.serial) and its episodes list: the content server's serial requests, the
    // episodes of the serial loaded last, and the use cases and formatters of their view models.
    single<SerialsGateway> {
        // The action and data mappers are created inline, so this repository gets two separate
        // VodDataMapperImpl instances, one of them wrapped by SerialContentMapper. The APIs are
        // selected by type qualifiers (named<VodCollectionApi>(), named<VodMetadataApi>()), which
        // are distinct from the string qualifiers used by the gateway above.
        CatalogRepository(
            itemToAction = VodActionsMapper(),
            itemToSerialContentData = VodDataMapperImpl(),
            arrayItemToSeasonWithEpisodes = SerialContentMapper(VodDataMapperImpl()),
            arrayItemToVodItems = get(),
            vodApiV3 = get(named<VodCollectionApi>()),
            vodApiV2 = get(named<VodMetadataApi>()),
            enabled = AppConfig.IS_SERIALS_ENABLED,
            brandProvider = get<DeviceVendorDetector>(),
        )
    }
    // The alias keeps serials.episodes.SerialsRepository from clashing with the imported
    // com.zenrorio SerialsRepository. bind also registers the instance under EpisodesRepository,
    // so both types resolve to the one cache object.
    single { EpisodesCache(get()) } bind EpisodesRepository::class
    single<SerialsUseCase> { SerialsUseCaseImpl(get()) }
    single<SerialContentCardUseCase> { SerialDetailsUseCase(get(), get()) }
    // This is the same class as the GetSerialWatchHistoryPointsUseCase definition above. Being a
    // separate single, it is a second instance, and its argument resolves by its own constructor
    // parameter type.
    single<WatchHistoryPointsUseCase> { GetSerialWatchHistoryPointsUseCaseImpl(get()) }
    single<TitleFormatter> { ResourceTitleFormatter(get()) }
    single<ConfigMapper> { ConfigMapperImpl() }
    // Requests for PlaybackTimeTracker are served by this PlayerStreamConfigFactory singleton.
    single<PlaybackTimeTracker> { PlayerStreamConfigFactory() }
    single<VodStreamMapper> { VodStreamMapperImpl() }
}
