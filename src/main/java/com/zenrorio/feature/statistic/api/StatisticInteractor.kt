package com.zenrorio.feature.statistic.api

import io.reactivex.Observable
import retrofit2.Response

/**
 * Callers usually pass only statistics. Source, device, status and providence fall back to the
 * defaults below.
 */
interface StatisticInteractor {
    @Suppress("FunctionParameterNaming")
    fun sendStatisticToServer(
        epg: Int? = null,   //Идентификатор программы телепередач
        source: Int = 7,
        sourceId: String? = null,   //Идентификатор канала
        playlist: Int? = null, //Идентификатор аудио/видео
        segment: Int? = null,  //Идентификатор сегмента трека
        selectedBitrate: Int? = null,    //Битрейт трека (битрейт канала), выбранный пользователем
        realBitrate: Int? = null, //Битрейт трека (битрейт канала), установленный реально
        instantBitrate: Int? = null, //Мгновенное скорость загрузки сегментов
        device: Int = 10,   //Тип устройства
        status: Int = 0,
        statistics: MutableMap<String, String>,
        providence: Int = 1
    ): Observable<Response<String>>


}
