package com.zenrorio.feature.di

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourcesProvider

// Resource-backed values that commonModule's definitions hand on (as CommonModule.kt lists them).
fun provideDefaultDeviceName(provider: ResourcesProvider): String =
    provider.getString(R.string.default_device_name)

fun provideIdenticalSymbols(provider: ResourcesProvider): Array<String> =
    provider.getStringArray(R.array.identical_symbols)

fun provideIgnoredSymbols(provider: ResourcesProvider): String =
    provider.getString(R.string.ignored_symbols)
