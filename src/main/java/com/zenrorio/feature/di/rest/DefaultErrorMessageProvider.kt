/*
 * Supplies the default error message String by reading the unexpected_error string resource
 * through the Android Context held by Koin.
 */
package com.zenrorio.feature.di.rest

import android.content.Context
import com.zenrorio.R
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val DefaultErrorMessageProvider: Scope.(ParametersHolder) -> String = {
    provideDefaultErrorMessage(get<Context>())
}

/**
 * The text comes from the Context's resources, so it follows that Context's current locale.
 */
private fun provideDefaultErrorMessage(context: Context): String = context.getString(R.string.unexpected_error)
