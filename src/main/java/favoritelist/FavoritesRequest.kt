package favoritelist

import app.time.ContentRepository
import com.zenrorio.vod.model.GridPagination

/** A page of the favourites list. */
data class FavoritesRequest(val pagination: GridPagination?) : ContentRepository.Request
