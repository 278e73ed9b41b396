/*
 * Implements StatisticInteractor by forwarding each report to StatisticApi, taken from an
 * ApiProvider. An enabled flag set at construction controls what the caller gets back. When the
 * flag is false, the caller receives an empty Observable that completes without emitting.
 */
package app.statistics2

import io.reactivex.Observable
import app.api.ApiProvider
import com.zenrorio.feature.statistic.api.StatisticInteractor
import app.util2.ifElse
import retrofit2.Response

/**
 * enabled cannot change for the life of the instance. The service is fetched from the provider on
 * every send rather than kept here.
 */
class StatisticRepositoryImpl(
    private val statisticApiService: ApiProvider<StatisticApi>,
    private val enabled: Boolean
) : StatisticInteractor {

    /**
     * Arguments pass through unchanged, in the same order as StatisticApi.sendStatistic. The
     * mutable statistics map is only read here, never modified.
     */
    override fun sendStatisticToServer(
        epg: Int?,
        source: Int,
        sourceId: String?,
        playlist: Int?,
        segmentNumber: Int?,
        initDataSelectedBitrate: Int?, realBitrate: Int?,
        instantBitrate: Int?,
        device: Int,
        status: Int,
        statistics: MutableMap<String, String>,
        providence: Int
    ): Observable<Response<String>> {
        // Both arguments are evaluated before ifElse runs, so sendStatistic is called even when
        // disabled. Only the returned Observable depends on enabled.
        return enabled.ifElse(
            statisticApiService.get().sendStatistic(
                epg, source,
                sourceId, playlist, segmentNumber,
                initDataSelectedBitrate, realBitrate, instantBitrate,
                device, status, statistics, providence
            ),
            Observable.empty<Response<String>>()
        )
    }

}
