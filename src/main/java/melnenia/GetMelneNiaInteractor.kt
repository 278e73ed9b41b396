/*
 * Declares a ContentRepository contract whose request type, Params, carries a feed id and an
 * optional pagination position.
 */
package melnenia

import app.melnenia.MelneNiaItem
import com.zenrorio.vod.model.GridPagination as Pagination
import app.result.Result
import app.time.ContentRepository

interface GetMelneNiaInteractor :
    ContentRepository {

    data class Params(
        val feedId: String,
        val pagination: Pagination? = null
    ) : ContentRepository.Request

}
