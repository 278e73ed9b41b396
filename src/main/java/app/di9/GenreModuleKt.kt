package app.di9

/**
 * Holds the definitions that GenreModuleDefinition declares when it is invoked.
 */
val genreModule: Vi.a_2 = bj.b_2.b(false, GenreModuleDefinition)
