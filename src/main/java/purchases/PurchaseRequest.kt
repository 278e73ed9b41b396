package purchases

import app.time.ContentRepository
import com.zenrorio.vod.model.GridPagination

/** A page of the account's purchases. */
data class PurchaseRequest(val pagination: GridPagination?) : ContentRepository.Request
