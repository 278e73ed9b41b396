/*
 * Registers Koin singletons for the subscription mappers, the feed-items use case and
 * ResourcesProvider, each bound to its interface type except ResourcesProvider. Every definition
 * builds its implementation from dependencies resolved with get(), and Koin creates that one
 * instance the first time it is requested.
 */
package com.zenrorio.feature.di.subscription

import com.zenrorio.feature.services.mapper.OfferSubscriptionToPeriodMapper
import com.zenrorio.feature.services.mapper.OfferSubscriptionToPeriodMapperImpl
import com.zenrorio.feature.services.mapper.OfferSubscriptionToSubscriptionModelMapper
import com.zenrorio.feature.services.mapper.OfferSubscriptionToSubscriptionModelMapperImpl
import com.zenrorio.feature.services.mapper.SubscriptionPeriodStockTextMapper
import com.zenrorio.feature.services.mapper.SubscriptionPeriodStockTextMapperImpl
import com.zenrorio.service.api.ServicePackageGateway
import com.zenrorio.service.items.GetFeedItemsUseCase
import com.zenrorio.service.items.GetFeedItemsUseCaseImpl
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import org.koin.dsl.module

val subscriptionModule =
    module {
        single { ResourcesProvider(get()) }
        // Callers must request the SubscriptionPeriodStockTextMapper interface, not the Impl
        // class, to receive this instance.
        single<SubscriptionPeriodStockTextMapper> {
            SubscriptionPeriodStockTextMapperImpl(
                resourcesProvider = get(),
                settingsRepository = get(),
            )
        }
        // subscriptionPeriodStockTextMapper resolves to the singleton above; Koin resolves lazily, so declaration
        // order within the module does not matter.
        single<OfferSubscriptionToPeriodMapper> {
            // SettingsRepository has no definition in this module, so another loaded module must
            // supply it or Koin throws when this mapper is first created.
            OfferSubscriptionToPeriodMapperImpl(
                resourcesProvider = get(),
                settingsRepository = get<SettingsRepository>(),
                subscriptionPeriodStockTextMapper = get(),
            )
        }
        single<OfferSubscriptionToSubscriptionModelMapper> {
            OfferSubscriptionToSubscriptionModelMapperImpl(
                periodMerger = get(),
            )
        }
        single<GetFeedItemsUseCase> {
            // ServicePackageGateway is likewise resolved from outside this module.
            GetFeedItemsUseCaseImpl(servicePackageGateway = get<ServicePackageGateway>())
        }
    }
