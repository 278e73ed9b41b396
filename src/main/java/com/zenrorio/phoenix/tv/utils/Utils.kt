/*
 * Reads a media file's duration with MediaMetadataRetriever, and formats time spans and elapsed
 * time through TimeUtils.formatDateMilis.
 */
package com.zenrorio.phoenix.tv.utils

import android.media.MediaMetadataRetriever
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

object Utils {


    fun getDuration(videoUrl: String): Long {
        val retriever = MediaMetadataRetriever()
        try {
            // Opens the source with empty headers. parseLong throws NumberFormatException if the
            // duration key is missing or not numeric, and the finally block still releases the
            // retriever.
            retriever.setDataSource(videoUrl, HashMap())
            return java.lang.Long.parseLong(
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            )
        } finally {
            retriever.release()
        }
    }

    fun getDuration(timePattern: String?, timeStart: Long, timeEnd: Long): String {
        // The span is formatted in the device's default time zone, with HH:mm when timePattern is
        // null.
        return TimeUtils.formatDateMilis(timePattern, timeEnd - timeStart)
    }


    fun getTimePassed(timePattern: String?, timeStart: Long): String {
        // Elapsed time is measured against the system clock at the moment of the call.
        val timePassed = System.currentTimeMillis() - timeStart
        return TimeUtils.formatDateMilis(timePattern, timePassed)
    }


    private fun getSimpleDateFormat(timePattern: String): SimpleDateFormat {
        return SimpleDateFormat(timePattern, Locale.getDefault())
    }

    // No-op
    fun Disposable.unsubscribeOnDestroy() {
    }
}
