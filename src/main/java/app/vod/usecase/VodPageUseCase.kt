package app.vod.usecase

import app.time.ContentRepository
import app.vod.api.VodActionsSource

class VodPageUseCase(
    private val vodGateWay: VodActionsSource
) : ContentRepository<PagedParams> {
    /**
     * Null params request films rather than series, with null page and size passed through.
     */
    override suspend fun execute(params: PagedParams?): Any? {
        return vodGateWay.fetchVodPage(
            isSeries = params?.isSerial == true,
            page = params?.pagination?.page,
            size = params?.pagination?.size
        )
    }
}
