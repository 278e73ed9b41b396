/*
 * Periodically uploads playback and EPG statistics. startSendStatistic subscribes to the stream
 * from getIntervalStatisticSender, which ticks every PERIOD_SEND_STATISTIC seconds on the io
 * scheduler. On each tick it reads the current values from App.statisticRepository and passes them
 * to App.mdsInteractor.sendStatisticToServer. Responses and errors are only logged.
 */
package com.zenrorio.phoenix.helpers

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.util.logd
import com.zenrorio.phoenix.util.loge
import com.zenrorio.phoenix.util.unsubscribeOnDestroyExt
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.util.concurrent.TimeUnit

object StatisticHelper {

    /**
     * Seconds between sends, and also the delay before the first send, since Observable.interval
     * waits one period before its first tick.
     */
    val PERIOD_SEND_STATISTIC = 60L

    fun startSendStatistic() {
        // Only the first error is replaced. An error from the replacement stream reaches the error
        // consumer and ends sending.
        getIntervalStatisticSender()
                // on error start a new interval sender instead of stopping
                .onErrorResumeNext(Function<Throwable, ObservableSource<out Response<String>>> { _ -> getIntervalStatisticSender() })
                .subscribe(Consumer<retrofit2.Response<String>> {
                    "receive from statistic send: $it".logd(StatisticHelper::class.java.simpleName)
                },
                        Consumer<Throwable> {
                            "died to send statistic".loge(StatisticHelper::class.java.simpleName, it)

                        })
                .unsubscribeOnDestroyExt()
    }

    private fun getIntervalStatisticSender(): Observable<Response<String>> = Observable.interval(PERIOD_SEND_STATISTIC, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Values are read on each tick, so every send carries the repository state of that
                // moment. flatMap does not wait for an earlier request, so slow sends can overlap.
                val statisticRepository = App.statisticRepository
                App.mdsInteractor.sendStatisticToServer(
                        statisticRepository.getEpgStatistics(),
                        statisticRepository.source,
                        statisticRepository.sourceId,
                        statisticRepository.playlist,
                        statisticRepository.segment,
                        statisticRepository.selectedBitrate,
                        statisticRepository.realBitrate,
                        statisticRepository.instantBitrate,
                        statisticRepository.device,
                        statisticRepository.status)
            }
}
