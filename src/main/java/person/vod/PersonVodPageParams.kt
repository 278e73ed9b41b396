/*
 * Carries the pagination and the person and post ids for a VOD page request. toString prints them
 * under the name Params.
 */
package person.vod

import com.zenrorio.vod.model.GridPagination as Pagination
import app.time.ContentRepository

data class PersonVodPageParams(val pagination: Pagination, val personId: String, val postId: String) : ContentRepository.Request {

    override fun toString(): String {
        return "Params(pagination=$pagination, personId=$personId, postId=$postId)"
    }
}
