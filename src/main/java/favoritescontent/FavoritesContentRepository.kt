/*
 * Loads the favourites pages from the gateway and wraps each one as the grid's paginated data. Any
 * thrown error except cancellation becomes Result.Failure.
 */
package favoritescontent

import app.content.MelneNiaResponse
import app.result.Result
import app.time.ContentRepository
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.watch.favorite.FavoriteGateway
import com.zenrorio.watch.model.Page
import favoritelist.FavoritesRequest
import java.util.concurrent.CancellationException

/** The favourites grid's pages, each continuing after the cursor of the page before. */
class FavoritesContentRepository(private val favoriteGateway: FavoriteGateway) : ContentRepository {

    override suspend fun load(request: ContentRepository.Request?) = loadFavorites(request as FavoritesRequest?)

    suspend fun loadFavorites(request: FavoritesRequest?): Result<MelneNiaResponse> = try {
        // Only a Page pagination supplies a cursor. A null request, or a pagination of another
        // type, sends a null cursor.
        val page = favoriteGateway.getFavorites((request?.pagination as? Page)?.after)
        Result.Success(PaginationDataImpl<Any>(page.pagination, page.item))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }
}
