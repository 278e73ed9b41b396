package app.statistics2

import Df.h_2
import api.ApiProvider
import app.util2.ifElse
import qj.w_2

class StatisticRepositoryImpl(
    private val statisticApiService: ApiProvider,
    private val enabled: Boolean
) : StatisticsSender {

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
        statistics: Map<String, String>,
        providence: Int
    ): h_2<w_2<String>> {
        // Both arguments are evaluated before ifElse runs, so sendStatistic is called even when
        // disabled. Only the returned h_2 depends on enabled.
        return ifElse(
            enabled,
            statisticApiService.getApi<StatisticApi>().sendStatistic(
                epg, source,
                sourceId.takeIf { it != null }?.let {
                    "ContentId { $sourceId }"
                }, playlist, segmentNumber,
                initDataSelectedBitrate, realBitrate, instantBitrate,
                device, status, statistics, providence
            ),
            h_2.j()
        )
    }

}
