package favorites

/** The favourites over their gateway, as the favourites module registers them. */
interface FavoriteUseCase
