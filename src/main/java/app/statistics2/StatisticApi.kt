package app.statistics2

import Df.h_2
import qj.w_2
import annotations.m_2
import annotations.t_2
import annotations.u_2

interface StatisticApi {
    /**
     * The annotation strings are the wire keys and differ from some Kotlin names: segmentNumber
     * goes as "segment", initDataSelectedBitrate as "selectedBitrate".
     */
    @m_2("api/v1/stat")
    fun sendStatistic(
        @t_2("epg") epg: Int?,
        @t_2("source") source: Int,
        @t_2("sourceId") sourceId: String?,
        @t_2("playlist") playlist: Int?,
        @t_2("segment") segmentNumber: Int?,
        @t_2("selectedBitrate") initDataSelectedBitrate: Int?,
        @t_2("realBitrate") realBitrate: Int?,
        @t_2("instantBitrate") instantBitrate: Int?,

        @t_2("device") device: Int,
        @t_2("status") status: Int,
        @u_2 statistics: Map<String, String>,
        @t_2("providence") providence: Int,
    ): h_2<w_2<String>>
}
