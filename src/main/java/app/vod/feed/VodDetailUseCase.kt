package app.vod.feed

import app.result.Result
import app.time.ContentRepository
import app.vod.model.ItemPage

class VodDetailUseCase(private val gateway: ContentApi) : ContentRepository<VodDetailParams> {
    /**
     * Unlike the list call, missing paging becomes offset 0 and limit 0 rather than null.
     */
    override suspend fun fetch(params: VodDetailParams?): Result<ItemPage> {
        return gateway.getMetadataItems(
            params?.metadataId ?: "",
            params?.pagination?.offset?:0,
            params?.pagination?.limit?:0
        )
    }
}
