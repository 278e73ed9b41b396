/*
 * Builds the favorite-channel Koin module from FavoriteChannelModuleDefinition, without eager
 * creation.
 */
package app.di9

val favoriteChannelModule: org.koin.core.module.Module = org.koin.dsl.module(false, FavoriteChannelModuleDefinition)
