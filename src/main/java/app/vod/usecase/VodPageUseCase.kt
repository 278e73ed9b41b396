package app.vod.usecase

import app.time.ContentRepository
import app.vod.api.VodActionsSource

class VodPageUseCase(
    private val vodGateWay: VodActionsSource
) : ContentRepository {
    override suspend fun load(request: ContentRepository.Request?) = execute(request as PagedParams?)

    /**
     * Null params request films rather than series, with null limit and offset passed through.
     */
    suspend fun execute(params: PagedParams?): Any? {
        return vodGateWay.loadSerials(
            isSerialOnly = params?.isSerial == true,
            limit = params?.pagination?.limit,
            offset = params?.pagination?.offset
        )
    }
}
