package com.zenrorio.feature.statistic.api

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.OPTIONS
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface StatisticApiService {


    @OPTIONS("stat")
    fun sendStatistics(
        @Query("epg") epg: Int?,   //Идентификатор программы телепередач
        @Query("source") source: Int,
        @Query("sourceId") sourceId: String?,   //Идентификатор канала
        @Query("playlist") playlist: Int?, //Идентификатор аудио/видео
        @Query("segment") segment: Int?,  //Идентификатор сегмента трека
        @Query("selectedBitrate") selectedBitrate: Int?,    //Битрейт трека (битрейт канала), выбранный пользователем
        @Query("realBitrate") realBitrate: Int?, //Битрейт трека (битрейт канала), установленный реально
        @Query("instantBitrate") instantBitrate: Int?, //Мгновенное скорость загрузки сегментов
        @Query("device") device: Int,   //Тип устройства
        @Query("status") status: Int, //Статус
        @QueryMap statistics: MutableMap<String, String>,
        @Query("providence") providence: Int
    ): Observable<Response<String>>
}
