/*
 * Builds a PlatformVendorProvider from the Android Context, Logger and SettingsRepository that are
 * resolved from the Koin scope.
 */
package com.zenrorio.feature.di

import android.content.Context

import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.util.Logger

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlatformVendorProviderFactory : Function2<Scope, ParametersHolder, PlatformVendorProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): PlatformVendorProvider {
        // Each lookup throws from Koin if its type has no definition, and the params holder is
        // never read.
        return PlatformVendorProvider(
            scope.get<Context>(),
            scope.get<Logger>(),
            scope.get<SettingsRepository>(),
        )
    }
}
