/*
 * Declares a use case returning a nullable PositionRowImpl, plus a suspend call that turns a
 * recommendation feed line into a FeedLine.
 */
package com.zenrorio.showcase.melnenia

import com.zenrorio.common.UseCase
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

interface UpdateMelneNiaUseCase : UseCase<UseCase.Param, PositionRowImpl?> {
    suspend fun getMelneNiaVod(feed: ShowCase.FeedLine.Recommendation): ShowCase.FeedLine
}
