/*
 * Registers configuration-related singletons with Koin so each interface resolves to one lazily
 * created instance. The two DTO mappers are injected into the client configuration gateway, and
 * the gateway is in turn injected into the filters interactor. Definition order inside the module
 * does not matter, because Koin resolves each get() when the instance is first requested.
 */
package com.zenrorio.feature.di.config

import com.zenrorio.config.api.ClientConfigurationGateway
import com.zenrorio.config.api.ClientConfigurationGatewayImpl
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import com.zenrorio.config.filters.FiltersConfigurationInteractorImpl
import com.zenrorio.config.mapping.DtoFiltersConfigToFiltersMapper
import com.zenrorio.config.mapping.DtoFiltersConfigToFiltersMapperImpl
import com.zenrorio.config.mapping.DtoSmokingConfigToSmokingMapper
import com.zenrorio.config.mapping.DtoSmokingConfigToSmokingMapperImpl
import com.zenrorio.config.smoking.SmokingUseCase
import com.zenrorio.config.smoking.SmokingUseCaseImpl
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.config.api.ConfigInteractorImpl
import com.zenrorio.tools.helpers.util.LoggerImpl
import org.koin.dsl.module

val configModule = module {

    // configApi and settingsRepository are not declared in this module, so another loaded module
    // must provide them or resolution fails.
    single<ConfigInteractor> {
        ConfigInteractorImpl(
            configApi = get(),
            settingsRepository = get()
        )
    }

    single<DtoSmokingConfigToSmokingMapper> {
        DtoSmokingConfigToSmokingMapperImpl()
    }

    single<DtoFiltersConfigToFiltersMapper> {
        DtoFiltersConfigToFiltersMapperImpl()
    }

    single<ClientConfigurationGateway> {
        // Logger is the LoggerImpl object passed directly rather than resolved through Koin.
        ClientConfigurationGatewayImpl(
            clientConfigurationApi = get(),
            dtoSmokingConfigToSmokingMapper = get(),
            dtoFiltersConfigToFiltersMapper = get(),
            logger = LoggerImpl
        )
    }

    single<SmokingUseCase> {
        // The single positional get() is resolved by the constructor parameter's type.
        SmokingUseCaseImpl(get())
    }

    single<FiltersConfigurationInteractor> {
        // Receives the same gateway singleton that other consumers share.
        FiltersConfigurationInteractorImpl(
            clientConfigurationGateway = get(),
            settingsRepository = get()
        )
    }
}
