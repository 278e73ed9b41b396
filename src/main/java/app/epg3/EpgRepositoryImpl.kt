/*
 * Fetches program schedules from a remote program API and turns them into ScheduledItem lists,
 * with one method per kind of query: now-and-next for several channels, a span of days, a time
 * range, now-and-next for all channels, and one channel. Each call takes the API from the
 * provider, maps the raw reply with the mapper and wraps the outcome in a Result. Coroutine
 * cancellation is rethrown so the caller's scope can stop. Any other failure is logged and turned
 * into an empty list, or null for getCurrentFollowing. No state is kept between calls.
 */
package app.epg3

import android.util.Log
import app.result.Result
import app.result.getOrDefault
import app.result.getOrNull
import app.api.ApiProvider
import app.epg2.ProgramApi
import app.epg.model.ScheduledItem
import app.tv.mapping.ProgramListMapper
import org.threeten.bp.Instant
import java.util.concurrent.CancellationException

class EpgRepositoryImpl(
    private val epgApi: ApiProvider<ProgramApi>,
    private val itemMapper: ProgramListMapper,
) : EpgNetwork {

    override suspend fun getCurrentFollowingForChannels(channelIds: List<String>): Map<String, List<ScheduledItem>> {
        if (channelIds.isEmpty()) return emptyMap()
        // Ids that are not numeric are left out of the request. Duplicates collapse in the set, so
        // ["12","abc","12"] sends just "12".
        val intChannelIds = channelIds.mapNotNull { it.toLongOrNull() }
        val programIds = intChannelIds.toSet().joinToString(separator = ",")
        // Cancellation is rethrown; any other error becomes a failed result.
        val epgResult: Result<List<ScheduledItem>> = try {
            val programList =
                epgApi.get().getCurrentFollowingForChannelId(channelId = programIds)
            Result.Success(itemMapper(programList))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // A failure is only logged here. The when below then falls back to an empty list, so a
        // failed request yields an empty map.
        if (epgResult.exceptionOrNull() != null) {
            Log.w(TAG, "CurrentFollowing for channels with ids: $programIds failed!")
        }
        val epg = when (epgResult) {
            is Result.Success -> epgResult.value
            is Result.Failure -> emptyList()
        }
        // Items with no channel id are dropped and the rest are grouped by channel. Keys are
        // compared with the caller's original strings, so an item for channel "12" is kept only if
        // "12" was passed exactly; "012" would not match.
        return epg.filter { it.channelID != null }.groupBy { it.channelID!! }.filterKeys {
            it in channelIds
        }
    }

    override suspend fun fetchDays(
        channelId: String,
        fromTime: Instant,
        daysCount: Long,
    ): List<ScheduledItem> {
        Log.d(
            TAG,
            "loadEpgList: channelId = $channelId, fromTime = $fromTime, daysCount: $daysCount"
        )
        // fromTime is sent as the Instant's ISO-8601 text.
        val epgListResult: Result<List<ScheduledItem>> = try {
            val epgList = epgApi.get().getEpgForDays(
                channelId = channelId,
                fromTime = fromTime.toString(),
                days = daysCount
            )
            Result.Success(itemMapper(epgList))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        epgListResult.exceptionOrNull()?.let { e ->
            Log.d(TAG, "loadEpgList failed, $e")
        }
        if (epgListResult is Result.Success) {
            Log.d(TAG, "loadEpgList success: epgListSize = ${epgListResult.value.size}")
        }
        // On failure an empty list is returned, so callers can't tell a failed request from a span
        // with no programs.
        return epgListResult.getOrDefault(emptyList())

    }

    override suspend fun getCurrentFollowing(): List<ScheduledItem>? {
        val epgListResult: Result<List<ScheduledItem>> = try {
            val epgList = epgApi.get().getCurrentFollowing()
            Result.Success(itemMapper(epgList))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // Unlike the other fetches, a failure gives null rather than an empty list, which lets
        // callers tell an error apart from an empty schedule.
        return epgListResult.getOrNull()
    }

    override suspend fun fetchTimeRange(
        channelId: String,
        fromTime: Instant,
        toTime: Instant,
    ): List<ScheduledItem> {
        Log.d(TAG, "loadEpgList: channelId = $channelId, fromTime = $fromTime, toTime = $toTime")
        val epgListResult: Result<List<ScheduledItem>> = try {
            val epgList = epgApi.get().getEpgForPeriodOfTime(
                channelId = channelId,
                fromTime = fromTime.toString(),
                toTime = toTime.toString(),
            )
            Result.Success(itemMapper(epgList))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        epgListResult.exceptionOrNull()?.let { e ->
            Log.d(TAG, "loadEpgList failed, $e")
        }
        if (epgListResult is Result.Success) {
            Log.d(TAG, "loadEpgList success: epgListSize = ${epgListResult.value.size}")
        }
        return epgListResult.getOrDefault(emptyList())
    }

    override suspend fun fetchAll(
        channelId: String,
    ): List<ScheduledItem> {
        Log.d(
            TAG,
            "loadCurrentNextForChannel: channelId = $channelId",
        )
        // This uses the same endpoint as getCurrentFollowingForChannels, but with a single id
        // passed through unparsed.
        val programsResult: Result<List<ScheduledItem>> = try {
            val programsList =
                epgApi.get().getCurrentFollowingForChannelId(channelId = channelId)
            Result.Success(itemMapper(programsList))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        programsResult.exceptionOrNull()?.let { e ->
            Log.d(TAG, "loadCurrentNextForChannel failed, $e")
        }
        // The reply may include items for other channels, so only exact channelId matches are
        // kept. An empty result still takes the success log path.
        return programsResult.getOrDefault(emptyList())
            .filter { it.channelID == channelId }
            .also {
                Log.d(TAG, "loadCurrentNextForChannel success: epgList = $it")
            }
    }

    companion object {
        /**
         * simpleName is nullable only for anonymous or local classes. This class is named, so the
         * !! holds.
         */
        private val TAG = EpgRepositoryImpl::class.simpleName!!
    }
}
