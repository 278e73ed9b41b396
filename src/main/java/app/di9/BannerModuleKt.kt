package app.di9

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module with the dependencies of the banner collection recommendations.
 */
val bannerModule: Module = module(
    createdAtStart = false,
    moduleDeclaration = BannerModuleDefinition,
)
