package com.zenrorio.feature.statistic.api

import com.zenrorio.kotlinutil.extensions.then
import io.reactivex.Observable
import retrofit2.Response

@Suppress("FunctionParameterNaming")
class StatisticInteractorImpl(
    private val statisticApiService: StatisticApiService,
    private val isStatisticSendEnabled: Boolean,
) : StatisticInteractor {

    /**
     * Defaults come from StatisticInteractor, since an override may not declare its own.
     */
    override fun sendStatisticToServer(
        epg: Int?,   //Идентификатор программы телепередач
        source: Int,
        sourceId: String?,   //Идентификатор канала
        playlist: Int?, //Идентификатор аудио/видео
        segment: Int?,  //Идентификатор сегмента трека
        selectedBitrate: Int?,    //Битрейт трека (битрейт канала), выбранный пользователем
        realBitrate: Int?, //Битрейт трека (битрейт канала), установленный реально
        instantBitrate: Int?, //Мгновенное скорость загрузки сегментов
        device: Int,   //Тип устройства
        status: Int,
        statistics: MutableMap<String, String>,
        providence: Int
    ): Observable<Response<String>> {
        // When sending is disabled, an empty Observable is returned instead of the request
        return isStatisticSendEnabled.then(
            statisticApiService.sendStatistics(
                epg = epg,
                source = source,
                sourceId = sourceId,
                playlist = playlist,
                segment = segment,
                selectedBitrate = selectedBitrate,
                realBitrate = realBitrate,
                instantBitrate = instantBitrate,
                device = device,
                status = status,
                statistics = statistics,
                providence = providence
            ),
            Observable.empty<Response<String>>()
        )
    }
}
