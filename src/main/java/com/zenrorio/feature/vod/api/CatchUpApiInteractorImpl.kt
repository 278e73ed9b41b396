/*
 * Loads catchup programs by delegating to the API client with the caller's limit and offset.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.catchup.api.CatchUpApiV1
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.programs.DTOProgram

class CatchUpApiInteractorImpl(
    private val catchUpApiV1: CatchUpApiV1,
    private val timezone: TimezoneInteractor
) : CatchUpApiInteractor {

    override suspend fun loadCatchup(
        limit: Int?, offset: Int?, timeZone: String?
    ): Item.ReceiveArrayItem<DTOProgram> {
        // The timezone sent on each call is taken from the TimezoneInteractor postfix at that
        // moment, so a change to it applies to the next load.
        return catchUpApiV1.getCatchupWithOffset(
            limit = limit,
            offset = offset,
            timezone = timezone.getTimezonePostfix()
        )
    }


}
