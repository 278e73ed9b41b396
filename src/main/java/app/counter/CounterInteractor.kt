/*
 * Talks to the counter API for channels. Configuration is fetched, mapped into TelveBexDataItem
 * rows and saved to the database, then looked up by channel id to build and send a counter
 * request. loadCounter depends on rows having been stored first: a channel with no stored row
 * yields an empty TnsCounterResultWrapper and sends no request. Apart from cancellation, each
 * report waits 30 seconds before it returns or throws.
 */
package app.counter

import app.api.ApiProvider
import app.result.Result
import com.zenrorio.android.telvebex.TelveBexEventType as EventType
import com.zenrorio.android.telvebex.api.model.ui.TelveBexDataItem
import com.zenrorio.android.telvebex.data.TnsCounterResultWrapper
import com.zenrorio.android.telvebex.api.model.DataItem
import com.zenrorio.android.telvebex.api.model.TnsConfigResponse
import com.zenrorio.android.telvebex.data.TelveBexDatabase
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import tns.TnsApi

class CounterInteractor(
    private val api: ApiProvider<TnsApi>,
    private val db: TelveBexDatabase,
    private val platform: String,
    private val counterUrl: String,
    private val sourceId: Int,
    private val deviceId: String,
    private val appId: String
) {

    /**
     *  Получить данные для счетчика
     */
    suspend fun fetchTnsConfig(): List<TelveBexDataItem>? {
        // A null body, or a body without data, gives null rather than an empty list.
        val response = api.get().getTnsConfig(platform).body()
        return response?.toEntries()
    }

    /**
     *  Передать данные на сервер, затем выждать 30 секунд
     */
    suspend fun loadCounter(
        channelId: String,
        lastUpdated: Long,
        eventType: EventType
    ): TnsCounterResultWrapper {
        val result = db.getTnsConfigDao().getItemByChannelId(channelId)?.let { item ->
            sendCounter(item, lastUpdated, eventType)
        } ?: TnsCounterResultWrapper()
        // Reached only when sendCounter returns; its failure path does its own 30 second wait and
        // throws past this line.
        delay(TimeUnit.SECONDS.toMillis(30))
        return result
    }

    /**
     * Сохранить данные в базу
     */
    fun storeItems(items: List<TelveBexDataItem>) {
        // clearAllTables empties every table of the database, not only the config table, so the
        // new list fully replaces what was stored before.
        db.clearAllTables()
        db.getTnsConfigDao().storeConfig(items)
    }

    /**
     * Отправить данные на сервер
     */
    private suspend fun sendCounter(
        item: TelveBexDataItem,
        lastUpdated: Long,
        eventType: EventType
    ): TnsCounterResultWrapper {
        // counterUrl must be a format template that takes these eleven strings in this order. The
        // timestamp is the current time truncated to whole seconds, so 5999 ms becomes 5.
        val url = String.format(
            counterUrl,
            item.catId.toString(),
            item.vcId.toString(),
            item.vcVersion.toString(),
            lastUpdated.toString(),
            TimeUnit.MILLISECONDS.toSeconds(Date().time).toString(),
            eventType.value.toString(),
            sourceId.toString(),
            deviceId,
            appId,
            item.accountName,
            item.tmSec
        )

        val response = try {
            Result.Success(api.get().fetchUrl(url))
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.Failure(t)
        }
        when (response) {
            is Result.Success -> {
                return TnsCounterResultWrapper(item)
            }

            is Result.Failure -> {
                // Waits before rethrowing, so a failed send is delayed by the same 30 seconds as a
                // successful report.
                delay(TimeUnit.SECONDS.toMillis(30))
                throw response.value
            }
        }
    }

    /**
     * Missing fields fall back to empty strings or 0; a channel id that is not numeric makes
     * toLong throw NumberFormatException.
     */
    private fun DataItem.toItem() =
        TelveBexDataItem(
            id = this.id ?: "",
            tmSec = this.attributes?.tmsec ?: "",
            vcId = this.attributes?.vcId ?: 0,
            vcVersion = this.attributes?.vcVersion ?: 0,
            catId = this.attributes?.catId ?: 0,
            accountName = this.attributes?.accountName ?: "",
            channelId = this.relationships?.channel?.data?.id?.toLong() ?: 0
        )

    private fun TnsConfigResponse.toEntries(): List<TelveBexDataItem>? = this.data?.asSequence()
        ?.map { dataItem ->
            dataItem.toItem()
        }?.toList()

}
