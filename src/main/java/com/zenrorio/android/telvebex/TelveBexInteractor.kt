/*
 * Loads counter configuration for a platform, keeps it in a local database and sends heartbeat
 * requests for channels found there. fetchTnsConfiguration maps the API response to
 * TelveBexDataItem values. storeTnsConfig replaces the database contents with those values.
 * runHeartBeatIfAvailable later looks up one item by channel id and fills the counter URL template
 * from it. Every heartbeat call takes at least thirty seconds, because the success, missing-item
 * and failure paths all wait first, so a caller looping over it is paced by that delay.
 */
package com.zenrorio.android.telvebex

import com.zenrorio.android.telvebex.api.TelveBexApi
import com.zenrorio.android.telvebex.api.model.TnsConfigResponse
import com.zenrorio.android.telvebex.api.model.DataItem
import com.zenrorio.android.telvebex.api.model.ui.TelveBexDataItem
import com.zenrorio.android.telvebex.data.TelveBexDatabase
import com.zenrorio.android.telvebex.data.TnsCounterResultWrapper
import com.zenrorio.util.UtilApplication

import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

class TelveBexInteractor(
    private val api: TelveBexApi,
    private val db: TelveBexDatabase,
    private val platform: String,
    private val counterUrl: String,
    private val deviceType: Int,
    private val deviceId: String,
    private val appId: String
) {
    companion object {
        /**
         * Pause used both after a heartbeat and before rethrowing a failed request.
         */
        private const val HEARTBEAT_REQUEST_DELAY_IN_SECONDS = 30L
    }

    /**
     * On failure logs the error, waits [HEARTBEAT_REQUEST_DELAY_IN_SECONDS] and rethrows.
     */
    private suspend fun sendHeartbeat(
        data: TelveBexDataItem,
        frameTimeStamp: Long,
        eventType: TelveBexEventType
    ): TnsCounterResultWrapper {
        // counterUrl is a format template taking eleven string arguments in this order. The
        // current time is sent in whole seconds, so 12500 ms becomes "12".
        val url = String.format(
            counterUrl,
            data.catId.toString(),
            data.vcId.toString(),
            data.vcVersion.toString(),
            frameTimeStamp.toString(),
            TimeUnit.MILLISECONDS.toSeconds(Date().time).toString(),
            eventType.value.toString(),
            deviceType.toString(),
            deviceId,
            appId,
            data.accountName,
            data.tmSec
        )

        return try {
            api.sendTnsCounter(url)

            TnsCounterResultWrapper(data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            UtilApplication.logger.e("TelveBex", e.message ?: "", e)
            delay(TimeUnit.SECONDS.toMillis(HEARTBEAT_REQUEST_DELAY_IN_SECONDS))
            throw e
        }
    }

    /**
     * Missing fields default to 0 or an empty string. A non-numeric channel id makes toLong throw,
     * and that error propagates out of fetchTnsConfiguration.
     */
    private fun toConfigItem(dataItem: DataItem): TelveBexDataItem {
        val id = dataItem.id ?: ""
        val catId = dataItem.attributes?.catId ?: 0
        val vcId = dataItem.attributes?.vcId ?: 0
        val vcVersion = dataItem.attributes?.vcVersion ?: 0
        val accountName = dataItem.attributes?.accountName ?: ""
        val tmSec = dataItem.attributes?.tmsec ?: ""
        val channelId = dataItem.relationships?.channel?.data?.id?.toLong() ?: 0L

        return TelveBexDataItem(
            tmSec = tmSec,
            catId = catId,
            vcId = vcId,
            vcVersion = vcVersion,
            accountName = accountName,
            channelId = channelId,
            id = id
        )
    }

    private fun toConfigList(response: TnsConfigResponse): MutableList<TelveBexDataItem>? {
        return response.data
            ?.map { toConfigItem(it) }
            ?.toMutableList()
    }

    suspend fun fetchTnsConfiguration(): MutableList<TelveBexDataItem>? {
        // A null body yields null, as does a response whose data list is null.
        val response = api.getTnsConfiguration(platform).body()
        return response?.let { toConfigList(it) }
    }

    /**
     * @param channelId channel id
     * @return wrapper with values
     */
    suspend fun runHeartBeatIfAvailable(
        channelId: String,
        frameTimeStamp: Long,
        eventType: TelveBexEventType
    ): TnsCounterResultWrapper {
        UtilApplication.logger.d("TelveBex", "id: $channelId")

        val item = db.getTnsConfigDao().getItemByChannelId(channelId)
        // With no stored item for the channel, no request is made and an empty wrapper is returned
        // after the delay. A failed request throws out of here without this second delay.
        val counterResult = item?.let {
            sendHeartbeat(it, frameTimeStamp, eventType)
        }

        // в любом случае дожидается
        val data = counterResult ?: TnsCounterResultWrapper()
        delay(TimeUnit.SECONDS.toMillis(HEARTBEAT_REQUEST_DELAY_IN_SECONDS))

        return data
    }

    fun storeTnsConfig(items: MutableList<TelveBexDataItem>) {
        // чистим все
        db.clearAllTables()

        // затем загружаем новое состояние
        db.getTnsConfigDao().storeConfig(items)
    }
}
