/*
 * Starts one async load per home feed in the caller's scope and returns the Deferred list in feed
 * order, so callers can await the rows concurrently. Recommendation feeds are dispatched by
 * feedType to the matching GetShowCaseUseCaseImpl loader, and any other feed kind yields null. The
 * elapsed time of each load is logged through logd.
 */
package com.zenrorio.showcase

import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.ShowCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class HomeFeedsAsyncLoader(
    private val feedsResult: FeedsResult,
    private val impl: GetShowCaseUseCaseImpl,
    private val isAuthorized: Boolean?
) {

    /**
     * Nothing is awaited here, and an exception from a loader surfaces through its Deferred and
     * the given scope, following the usual async rules.
     */
    fun load(coroutineScope: CoroutineScope): List<Deferred<ShowCase.FeedLine?>> =
        feedsResult.feeds.mapIndexed { index, feed ->
            coroutineScope.async {

                val worker =
                    "LOAD index $index"
                var result: ShowCase.FeedLine? = null
                val start = System.currentTimeMillis()

                result = when (feed) {
                    is ShowCase.FeedLine.Recommendation -> {
                        // This when covers every RecommendationRowType with no else branch, so
                        // adding a row type needs a branch here. UNKNOWN and SERVICES share the
                        // untyped loader, and only the favorites loader receives isAuthorized.
                        when (feed.feedType) {
                            RecommendationRowType.VOD_CONTINUE -> impl.getMelneNia(
                                feed
                            )

                            RecommendationRowType.MOST_POPULAR -> impl.getPopularChannels(
                                feed
                            )

                            RecommendationRowType.CATCH_UP -> impl.getHomeCatchupItems(feed)
                            RecommendationRowType.CHANNELS_FAVORITE -> impl.getFavoriteChannels(
                                feed,
                                isAuthorized
                            )

                            RecommendationRowType.VOD_RECOMMEND -> impl.getPersonalRecommendations(
                                feed
                            )

                            RecommendationRowType.COLLECTION -> impl.getCollectionRecommendations(
                                feed
                            )

                            RecommendationRowType.UNKNOWN,
                            RecommendationRowType.SERVICES -> impl.loadRecommendationsForFeedNotTyped(
                                feed
                            )
                        }
                    }

                    else -> null
                }
                // The time covers only the loader call: for example, a start of 1000 and an end of
                // 1250 logs "LOAD index 2 : 250 ms".
                val end = System.currentTimeMillis()
                val elapsed = end - start

                ("$worker : $elapsed ms").logd(tag = "GetShowCaseUseCaseImpl")
                result
            }
        }
}
