/*
 * Builds the genre Koin module from GenreModuleDefinition, without eager creation.
 */
package app.di9

val genreModule: org.koin.core.module.Module = org.koin.dsl.module(false, GenreModuleDefinition)
