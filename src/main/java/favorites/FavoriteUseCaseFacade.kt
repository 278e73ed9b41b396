package favorites

/**
 * Exposes PlayerFacade over the favorites gateway; declares no members itself.
 */
class FavoriteUseCaseFacade(
    private val favoriteGateway: FavoriteGateway
) : PlayerFacade {

}
