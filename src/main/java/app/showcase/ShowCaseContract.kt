/*
 * Declares the request parameters for loading a showcase feed, with optional pagination.
 */
package app.showcase

import com.zenrorio.vod.model.Pagination
import app.time.ContentRepository

interface ShowCaseContract : ContentRepository {
    data class Params(val pagination: Pagination? = null, val feedId: String) : ContentRepository.Request
}
