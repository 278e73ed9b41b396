package app.vod.feed

import app.result.Result
import app.time.ContentRepository
import com.zenrorio.vod.model.VodItems as ExtraInfo

class VodListUseCase(private val gateway: ContentApi) : ContentRepository<VodListParams> {
    /**
     * Null params send an empty collection id and null paging, filters and ordering to the
     * gateway.
     */
    override suspend fun fetch(params: VodListParams?): Result<ExtraInfo> {
        return gateway.getCollection(
            params?.collectionId ?: "",
            params?.pagination?.offset,
            params?.pagination?.limit,
            params?.filters,
            params?.ordering
        )
    }
}
