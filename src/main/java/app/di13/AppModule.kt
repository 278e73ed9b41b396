/*
 * Registers, in one Koin module, the singletons that format subscription periods, offer prices and
 * service packages. Nearly every mapper shares one ResourceHelper and a SettingsRepository, which
 * must come from another module because it is not declared here. Koin builds each single on its
 * first lookup and reuses it after that, so the order of declarations does not limit which
 * bindings can depend on which.
 */
package app.di13

import android.content.Context
import app.common.android.ResourceHelper
import com.zenrorio.service.api.ServicePackageGateway as ServicePackageDataSource2
import com.zenrorio.settings.SettingsRepository
import app.subscription.OfferPriceTextFormatter
import app.subscription.PeriodMerger
import app.subscription.PeriodMergerImpl
import app.subscription.ProfileSubscriptionMapper
import app.subscription.ProfileSubscriptionMapperImpl
import com.zenrorio.feature.services.mapper.SubscriptionPeriodStockTextMapper
import app.subscription.SubscriptionPeriodsMapper
import app.subscription.SubscriptionPeriodsModelMapper
import com.zenrorio.service.api.ServicePackageGateway
import feed.ServicePackageGatewayAdapter
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {

    /**
     * Lets Java callers read the module as a static field.
     */
    @JvmStatic
    val module: Module = module {
        // Needs a Context bound in another loaded module.
        single { ResourceHelper(get<Context>()) }
        // Bound under the mapper interface, so lookups for SubscriptionPeriodStockTextMapper, such
        // as PeriodMerger's, receive this formatter.
        single<SubscriptionPeriodStockTextMapper> {
            OfferPriceTextFormatter(get<ResourceHelper>(), get<SettingsRepository>())
        }
        // Depends on three other singletons, all resolved when the merger is first requested.
        single<PeriodMerger> {
            PeriodMergerImpl(
                get<ResourceHelper>(),
                get<SettingsRepository>(),
                get<SubscriptionPeriodStockTextMapper>(),
            )
        }
        single<ProfileSubscriptionMapper> {
            ProfileSubscriptionMapperImpl(get<ResourceHelper>(), get<SettingsRepository>())
        }
        single<SubscriptionPeriodsMapper> { SubscriptionPeriodsModelMapper(get<PeriodMerger>()) }
        // Bound only under its concrete class, so consumers must request ServicePackageMapper
        // itself.
        single { app.services.mapping.ServicePackageMapper(get<ResourceHelper>(), get<SettingsRepository>()) }
        single<ServicePackageGateway> { ServicePackageGatewayAdapter(get<ServicePackageDataSource2>()) }
        // The subscription and package screens' package list, from the gateway.
        single<app.servicepackage.ServicePackageDataSource> { app.servicepackage.ServicePackageDataSourceAdapter(get()) }
    }
}
