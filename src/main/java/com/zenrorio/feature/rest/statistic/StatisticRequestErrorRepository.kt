package com.zenrorio.feature.rest.statistic

interface StatisticRequestErrorRepository {
    /**
     * Функция сохранения ошибки HTTP запроса
     */
    fun storeError(responseCode:Int, urlWithoutParams:String)
}
