package com.zenrorio.phoenix.helpers

import android.util.Log
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * for create catch up url
 */
class UrlFormatHelper private constructor() {
    companion object {
         /**
          * Built on first access; Kotlin lazy synchronizes creation by default.
          */
         val instance:UrlFormatHelper by lazy { UrlFormatHelper() }
    }

    val TAG = UrlFormatHelper::class.java.simpleName

    /**
     * @param channel channel object
     * @param progressInMillis - rewind time
     * */
    fun getCatchupUrlForChannelFromTime(channel: Channel, progressInMillis: Int, replyEpgEvent: EpgEvent?): Single<String> {
        val catchUpUrl = channel.catchUpUrl

        val single: Single<String>
        if (replyEpgEvent != null) {
            single = Single.just(createLink(replyEpgEvent, progressInMillis, catchUpUrl))
        } else {
            Log.e(TAG," epg event is null")
           // Without an event, the link is built from the channel's current EPG event.
           single =  App.instance.epgProvider.getCurrentEventObservable(channel)
                    .map { epgEvent -> createLink(epgEvent, progressInMillis, catchUpUrl) }
        }
        return single
    }

    /**
     * Helper method to create CatchUp urls
     *
     * @param currentEpgEvent event from epg what url needed current programme in most cases
     * @param progress        progress if rewind needed
     * @param catchUpUrl      url template original
     * @return if we create link need return it , else return null
     */
    private fun createLink(currentEpgEvent: EpgEvent, progress: Int, catchUpUrl: String): String? {
        val format = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", java.util.Locale.US)
        // Times go out in UTC whatever the device zone; startTime 0 formats as
        // "01/01/1970T00:00:00".
        format.timeZone = TimeZone.getTimeZone("UTC")
        val result = StringBuilder(catchUpUrl)
        // progress is a millisecond offset from event start: start 1,000,000 and progress 30,000
        // give curPos 30 seconds into the event.
        val currentPosition = currentEpgEvent.startTime + progress
        val builder = StringBuilder(catchUpUrl)
        // Parameters are joined with "&", so catchUpUrl is expected to already hold a query part.
        builder.append(String.format("&startTime=%s", format.format(currentEpgEvent.startTime))).append(String.format("&endTime=%s", format.format(currentEpgEvent.endTime))).append(String.format("&curPos=%s", format.format(currentPosition)))
        return if (builder.toString() == catchUpUrl) null else builder.toString()
    }

    /**
     * @param channel for which need start stream url
     * @return url
     */
    private fun getStartUrlForCurrentEvent(channel: Channel): Single<String> {
        val catchUpUrl = channel.catchUpUrl
        val single: Single<String> = App.instance.epgProvider.getCurrentEventObservable(channel)
                .map { epgEvent -> createLink(epgEvent, 0, catchUpUrl) }
        return single
    }

    fun getStartUrlForEvent(channel: Channel, replyEpgEvent: EpgEvent?): Single<String> {
        val single: Single<String>
        if (replyEpgEvent == null) {
            single = getStartUrlForCurrentEvent(channel)
        } else {
            // Progress 0 puts curPos at the event start.
            single = Single.just(createLink(replyEpgEvent, 0, channel.catchUpUrl))
        }
        return single
    }

}
