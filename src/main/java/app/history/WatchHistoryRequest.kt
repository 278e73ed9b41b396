package app.history

import app.time.ContentRepository
import com.zenrorio.vod.model.GridPagination

/** A page of the watch history, from the cursor page that the grid holds. */
data class WatchHistoryRequest(val paging: GridPagination?) : ContentRepository.Request
