/*
 * Builds the favorites Koin module from FavoritesModuleDefinition, without eager creation.
 */
package app.di9

val favoritesModule: org.koin.core.module.Module = org.koin.dsl.module(false, FavoritesModuleDefinition)
