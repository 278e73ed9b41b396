/*
 * Declares suspend loaders that each return a Result around the server's answer and take offset
 * and limit for paging, with a map of filter keys to value lists and a sort string where given;
 * all but loadVodList answer with a MelneNiaResponse.
 */
package app.vod.feed

import app.content.MelneNiaResponse
import app.result.Result
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.model.VodItems as ExtraInfo

/** The VOD grids' pages on the content server: catch-up, recommendations, genre, feed and collection items. */
interface ContentApi {
    suspend fun loadCatchupPrograms(feed: String, offset: Int?, limit: Int?): Result<MelneNiaResponse>

    /**
     * Offset and limit are non-null only here, so a caller must always give a page window.
     */
    suspend fun loadVodCollection(id: String, offset: Int, limit: Int): Result<MelneNiaResponse>

    suspend fun loadSeries(
        id: String, seasons: Boolean, offset: Int?, limit: Int?,
        filter: Map<String, List<String>>?, sort: String?,
    ): Result<MelneNiaResponse>

    /**
     * The only loader that narrows by a list of VodType and whose result is ExtraInfo rather than
     * MelneNiaResponse.
     */
    suspend fun loadVodList(
        id: String, offset: Int?, limit: Int?, types: List<VodType>,
        filter: Map<String, List<String>>?, sort: String?,
    ): Result<ExtraInfo>

    suspend fun loadVodCollectionItems(
        id: String, offset: Int?, limit: Int?, filter: Map<String, List<String>>?, sort: String?,
    ): Result<MelneNiaResponse>
}
