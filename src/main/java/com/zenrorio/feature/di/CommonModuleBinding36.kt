/*
 * Creates the AppDatabase by handing the Android context to AppDatabaseProvider, imported here as
 * DatabaseConfigurator, and calling createDatabase.
 */
package com.zenrorio.feature.di

import com.zenrorio.database.AppDatabase
import app.database.AppDatabaseProvider as DatabaseConfigurator
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * androidContext() needs an Android context registered with Koin.
 */
val CommonModuleBinding36 = { scope: Scope, _: ParametersHolder ->
    DatabaseConfigurator(scope.androidContext()).createDatabase() as AppDatabase
}
