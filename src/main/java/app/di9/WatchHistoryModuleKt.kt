package app.di9

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module with the dependencies of the watch history recommendations.
 */
val watchHistoryModule: Module = module(
    createdAtStart = false,
    moduleDeclaration = WatchHistoryModuleDefinition,
)
