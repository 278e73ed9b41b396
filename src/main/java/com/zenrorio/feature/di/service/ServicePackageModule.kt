/*
 * Registers one Koin singleton per service-package component, so every consumer shares the same
 * instance. Mappers are built first and fed into one another, the two API clients are made from
 * differently qualified Retrofit instances, and all of these meet in the gateway. The feeds use
 * case and the packages interactor both sit on that one gateway.
 */
package com.zenrorio.feature.di.service

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.service.api.GetServicePackagesInteractor
import com.zenrorio.service.api.GetServicePackagesInteractorImpl
import com.zenrorio.service.api.ServicePackageApi
import com.zenrorio.service.api.ServicePackageApiV2
import com.zenrorio.service.api.ServicePackageGateway
import com.zenrorio.service.api.ServicePackageGatewayImpl
import com.zenrorio.service.feeds.GetServiceFeedsUseCase
import com.zenrorio.service.feeds.GetServiceFeedsUseCaseImpl
import com.zenrorio.service.feeds.mapping.MapFeedItemDtoToFeedItemDomain
import com.zenrorio.service.feeds.mapping.MapFeedItemDtoToFeedItemDomainImpl
import com.zenrorio.service.feeds.mapping.ServicePackageDtoFeedToServicePackageFeedMapper
import com.zenrorio.service.feeds.mapping.ServicePackageDtoFeedToServicePackageMapperImpl
import com.zenrorio.service.tariff.mapping.ServicePackageDtoToServicePackageMapper
import com.zenrorio.service.tariff.mapping.ServicePackageDtoToServicePackageMapperImpl
import com.zenrorio.service.tariff.mapping.ServicePackageListDtoToServicePackageMapper
import com.zenrorio.service.tariff.mapping.ServicePackageListDtoToServicePackageMapperImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Resolution fails when a singleton is first requested unless TimezoneInteractor and both named
 * Retrofit instances are registered in a loaded module.
 */
val servicePackageModule = module {
    single<MapFeedItemDtoToFeedItemDomain> { MapFeedItemDtoToFeedItemDomainImpl() }

    single<ServicePackageDtoToServicePackageMapper> { ServicePackageDtoToServicePackageMapperImpl() }

    // The list mapper receives the same single-item mapper instance that the gateway receives.
    single<ServicePackageListDtoToServicePackageMapper> {
        ServicePackageListDtoToServicePackageMapperImpl(get<ServicePackageDtoToServicePackageMapper>())
    }

    single<ServicePackageDtoFeedToServicePackageFeedMapper> {
        ServicePackageDtoFeedToServicePackageMapperImpl(get<MapFeedItemDtoToFeedItemDomain>())
    }

    single<ServicePackageApi> {
        // The qualifier picks which Retrofit, and so which base configuration, backs this
        // interface; swapping the names swaps the endpoints the two APIs call.
        get<Retrofit>(named("MDS_RETROFIT"))
            .create(ServicePackageApi::class.java)
    }

    single<ServicePackageApiV2> {
        get<Retrofit>(named("MDS_NEW_RETROFIT"))
            .create(ServicePackageApiV2::class.java)
    }

    // Arguments are positional, so their order must match the gateway constructor's parameter
    // order.
    single<ServicePackageGateway> {
        ServicePackageGatewayImpl(
            get<ServicePackageDtoFeedToServicePackageFeedMapper>(),
            get<ServicePackageDtoToServicePackageMapper>(),
            get<ServicePackageListDtoToServicePackageMapper>(),
            get<MapFeedItemDtoToFeedItemDomain>(),
            get<ServicePackageApi>(),
            get<ServicePackageApiV2>(),
            get<TimezoneInteractor>()
        )
    }

    // This use case and the interactor below share one gateway instance, and through it the same
    // APIs and mappers.
    single<GetServiceFeedsUseCase> { GetServiceFeedsUseCaseImpl(get<ServicePackageGateway>()) }

    single<GetServicePackagesInteractor> { GetServicePackagesInteractorImpl(get<ServicePackageGateway>()) }
}
