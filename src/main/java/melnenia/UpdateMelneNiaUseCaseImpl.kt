/*
 * Refreshes the VOD_CONTINUE recommendation row for the current screen and returns it as a
 * PositionRow. The screen state picks which showcase to load, and the first VOD_CONTINUE row in
 * its feeds is kept. fetchMelneNiaVod reloads that row's items from its own feed, then
 * RowTypeMapper turns the row into a PositionRow. A missing showcase, a missing row or empty
 * mapped content yields null rather than an error.
 */
package melnenia

import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.api.ShowCaseGateway
import logging.logDebug
import mapper.RowTypeMapper
import app.result.Result
import app.result.getOrDefault
import app.result.getOrNull
import rows.ContentBlock
import com.zenrorio.showcase.model.PositionRow
import app.screen.ScreenState
import app.time.OfferRequester
import util.whenOrNull
import java.util.concurrent.CancellationException

class UpdateMelneNiaUseCaseImpl(
    private val showCaseGateWay: ShowCaseGateway,
    private val feedLineToPositionRow: RowTypeMapper
) : UpdateMelneNiaUseCase {

    /**
     * Always returns Success; every failure further down ends up as Success(null).
     */
    override suspend fun execute(params: OfferRequester.Params): Result<PositionRow?> {
        return Result.Success(loadMelneNiaRow(params))
    }

    private suspend fun loadMelneNiaRow(params: OfferRequester.Params): PositionRow? {

        // Serial, VOD, collections and kids states each load their own showcase, and any other
        // state falls back to the main showcase.
        val result = when (params) {
            is ScreenState.SerialState -> showCaseGateWay.getSerialsShowcase(null)
            is ScreenState.VodState -> showCaseGateWay.getVodShowcase(null)
            is ScreenState.CollectionsState -> showCaseGateWay.getCollectionsShowcase(null)
            is ScreenState.KidsState -> showCaseGateWay.getKidsShowcase(null)
            else -> showCaseGateWay.getMainShowcase(null)
        }
        // Returns null early when the showcase failed, has no feeds or has no VOD_CONTINUE row.
        val row = result
            .getOrNull()
            ?.feeds
            ?.asSequence()
            ?.filterIsInstance<ContentBlock.Row.RecommendationRow>()
            ?.firstOrNull { row ->
                row.feedType == RecommendationRowType.VOD_CONTINUE
            } ?: return null
        // The condition given to whenOrNull is that the mapped row's content is neither null nor
        // empty.
        return fetchMelneNiaVod(row)
            ?.let { updatedRow -> feedLineToPositionRow(updatedRow) }
            ?.let { positionRow ->
                whenOrNull(!positionRow.content.isNullOrEmpty(), positionRow)
            }
    }


    suspend fun fetchMelneNiaVod(
        recommendationRow: ContentBlock.Row.RecommendationRow
    ): ContentBlock.Row? {
        val now = System.currentTimeMillis()
        // A failed feed load, or an exception while reading its data, becomes an empty list, so
        // the row is still returned, just with no items.
        val contents = when (val result = showCaseGateWay.getFeed(recommendationRow.id)) {
            is Result.Success -> {
                val mapped = try {
                    Result.Success(result.value.data)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                when (mapped) {
                    is Result.Failure -> Result.Failure(mapped.error)
                    is Result.Success -> Result.Success(mapped.value)
                }
            }
            is Result.Failure -> Result.Failure(result.error)
        }.getOrDefault(emptyList())
        // copy keeps the row's other fields and replaces only its items.
        val updatedRow: ContentBlock.Row = recommendationRow.copy(items = contents)
        // Logs the milliseconds spent between taking now and finishing the copy, which covers the
        // feed request.
        logDebug(
            String.format("%s : %s ms", "getMelneNiaVod", System.currentTimeMillis() - now),
            "UpdateMelneNiaUseCaseImpl"
        )
        return updatedRow
    }

    companion object
}
