package favorites

/**
 * Exposes FavoriteUseCase over the favorites gateway; declares no members itself.
 */
class FavoriteUseCaseFacade(
    private val favoriteGateway: FavoriteGateway
) : FavoriteUseCase {

}
