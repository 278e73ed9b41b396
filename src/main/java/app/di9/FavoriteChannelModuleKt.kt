package app.di9

/**
 * Holds the definitions that FavoriteChannelModuleDefinition declares when it is invoked.
 */
val favoriteChannelModule: Vi.a_2 = bj.b_2.b(false, FavoriteChannelModuleDefinition)
