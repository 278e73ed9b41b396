/*
 * Suspending contract for loading a page of catchup programs, where limit, offset and time zone
 * all default to null.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.programs.DTOProgram

interface CatchUpApiInteractor {

    suspend fun loadCatchup(
        limit: Int? = null,
        offset: Int? = null,
        timeZone: String? = null
    ): Item.ReceiveArrayItem<DTOProgram>
}
