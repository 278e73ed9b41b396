/*
 * Public interface for loading actions and paged genres; limit and offset default to null.
 */
package com.zenrorio.vod.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.PaginationData

interface VodGateWay {

    suspend fun loadActions(metadataId: String, dreId: String): VodActions

    suspend fun loadGenres(isSerial: Boolean, limit: Int? = null, offset: Int? = null): CoroutineResult<PaginationData<GenrePosition>>
}
