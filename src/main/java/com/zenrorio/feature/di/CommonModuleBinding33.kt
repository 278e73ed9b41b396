/*
 * Builds the device name provider from a resource-based default name plus the platform's
 * Build.MODEL and Build.MANUFACTURER strings, and exposes it as DeviceNameProvider.
 */
package com.zenrorio.feature.di

import android.os.Build
import com.zenrorio.tools.helpers.DeviceNameProvider
import com.zenrorio.tools.helpers.DeviceNameProviderImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding33 = { scope: Scope, _: ParametersHolder ->
    DeviceNameProviderImpl(
        provideDefaultDeviceName(scope.get<ResourcesProvider>()),
        Build.MODEL,
        Build.MANUFACTURER
    ) as DeviceNameProvider
}
