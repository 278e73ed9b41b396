package app.di9

/**
 * Holds the definitions that FavoritesModuleDefinition declares when it is invoked.
 */
val favoritesModule: Vi.a_2 = bj.b_2.b(false, FavoritesModuleDefinition)
