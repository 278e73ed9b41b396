package app.vod.api

import app.content.MelneNiaResponse
import app.result.Result
import com.zenrorio.vod.model.attributes.VodActionsImpl

/** A film's actions for the account, and pages of the VOD genre groups. */
interface VodActionsSource {
    suspend fun getVodActions(metadataId: String, dreId: String): VodActionsImpl

    suspend fun loadSerials(isSerialOnly: Boolean, limit: Int?, offset: Int?): Result<MelneNiaResponse>
}
