/*
 * Starts one async load for each feed in a FeedsResult and picks the row loader by the feed's
 * type. It also logs how long each load took. The deferreds come back in feed order, so index i
 * belongs to feed i. Nothing here awaits or cancels them; callers must await them.
 */
package app.showcase

import com.zenrorio.showcase.model.FeedsResult
import app.rows2.Row
import com.zenrorio.showcase.constant.RecommendationRowType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class ShowCaseUseCaseImpl{
    class FeedPagesLoadBlock(
        private val feeds: FeedsResult,
        private val showCase: ShowCaseUseCaseImpl,
        private val favoriteFlag : Boolean?,
    ){

        operator fun invoke(scope: CoroutineScope): List<Deferred<Row.SectionRow?>> {
            return feeds.feeds.mapIndexed { index, recommendationRow ->
                scope.async {
                    val message = "LOAD index $index"
                    val start = System.currentTimeMillis()
                    // A feed that is not a RecommendationRow calls no loader and yields a null
                    // row, but its time is still logged.
                    val row: Row.SectionRow? = (recommendationRow as? Row.SectionRow.RecommendationRow)?.let {
                        // The when is used as a value and has no else, so adding a row type won't
                        // compile until it gets a branch; favoriteFlag reaches only the
                        // favorite-channels loader.
                        when (it.feedType) {
                            RecommendationRowType.VOD_CONTINUE -> showCase.resumeMelneNiaRow(it)
                            RecommendationRowType.MOST_POPULAR -> showCase.resumePopularChannelsRow(it)
                            RecommendationRowType.CATCH_UP -> showCase.resumeCatchUpRow(it)
                            RecommendationRowType.CHANNELS_FAVORITE -> showCase.resumeFavoriteChannelsRow(it, favoriteFlag)
                            RecommendationRowType.VOD_RECOMMEND -> showCase.resumeUserRecommendationsRow(it)
                            RecommendationRowType.COLLECTION -> showCase.resumeBannerCollections(it)
                            RecommendationRowType.SERVICES -> showCase.resumeServicesRow(it)
                            RecommendationRowType.UNKNOWN -> showCase.resumeNotTypedRow(it)
                        }
                    }
                    // For example, a start of 1000 and an end of 1250 log "LOAD index 2 : 250 ms"
                    // under the tag GetShowCaseUseCaseImpl, but only when debug logging is
                    // enabled.
                    val elapsed = System.currentTimeMillis() - start
                    String.format("%s : %s ms", message, elapsed).log("GetShowCaseUseCaseImpl")
                    row
                }
            }
        }
    }
}
