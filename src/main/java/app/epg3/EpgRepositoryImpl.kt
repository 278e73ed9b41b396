package app.epg3

import android.util.Log
import app.result.Result
import app.config2.getOrDefault
import app.config2.getOrNull
import app.epg.model.ScheduledItem
import app.tv.mapping.ProgramListMapper
import blackout.DateFormattable
import java.util.concurrent.CancellationException

class EpgRepositoryImpl(
    private val epgApi: ApiProvider,
    private val itemMapper: ProgramListMapper,
) : EpgNetwork {

    override suspend fun getCurrentFollowing(channelIds: List<String>): Map<String, List<ScheduledItem>> {
        // Skips the network call entirely for an empty request.
        if (channelIds.isEmpty()) return emptyMap()
        // Ids that do not parse as Long are dropped from the request, so input such as "abc" never
        // reaches the API.
        val intChannelIds = channelIds.mapNotNull { it.toLongOrNull() }
        // Duplicates collapse before joining: ["12", "12", "7"] becomes "12,7".
        val programIds = intChannelIds.toSet().joinToString(separator = ",")
        // Cancellation is rethrown; any other error becomes a failed result.
        val epgResult: Result<List<ScheduledItem>> = try {
            val programList =
                epgApi.programApi.getCurrentFollowingForChannelId(channelListId = programIds)
            Result.Success(itemMapper(programList))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        if (epgResult.exceptionOrNull() != null) {
            Log.w(TAG, "CurrentFollowing for channels with ids: $programIds failed!")
        }
        val epg = when (epgResult) {
            is Result.Success -> epgResult.value
            is Result.Failure -> emptyList()
        }
        // Items without a channelId are dropped. Only keys exactly equal to a requested string id
        // are kept, and channels with no items get no entry rather than an empty list.
        return epg.filter { it.channelId != null }.groupBy { it.channelId!! }.filterKeys {
            it in channelIds
        }
    }

    override suspend fun loadEpgList(
        channelId: String,
        fromTime: DateFormattable,
        daysCount: Long,
    ): List<ScheduledItem> {
        Log.d(
            TAG,
            "loadEpgList: channelId = $channelId, fromTime = $fromTime, daysCount: $daysCount"
        )
        // Same error handling as above: cancellation propagates and other errors become a failed
        // result.
        val epgListResult: Result<List<ScheduledItem>> = try {
            val epgList = epgApi.programApi.getEpgForDays(
                channelId = channelId,
                fromTime = fromTime.toString(),
                daysCount = daysCount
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
        // A failed request and an empty schedule both return an empty list.
        return epgListResult.getOrDefault(emptyList())

    }

    override suspend fun loadCurrentFollowing(): List<ScheduledItem>? {
        val epgListResult: Result<List<ScheduledItem>> = try {
            val epgList = epgApi.programApi.getCurrentFollowing()
            Result.Success(itemMapper(epgList))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // Unlike the other loaders, a failure yields null here, so callers can tell a failed
        // request from an empty schedule.
        return epgListResult.getOrNull()
    }

    override suspend fun loadEpgForPeriod(
        channelId: String,
        fromTime: DateFormattable,
        toTime: DateFormattable,
    ): List<ScheduledItem> {
        Log.d(TAG, "loadEpgList: channelId = $channelId, fromTime = $fromTime, toTime = $toTime")
        val epgListResult: Result<List<ScheduledItem>> = try {
            val epgList = epgApi.programApi.getEpgForPeriodOfTime(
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

    override suspend fun loadCurrentNextForChannel(
        channelId: String,
    ): List<ScheduledItem> {
        Log.d(
            TAG,
            "loadCurrentNextForChannel: channelId = $channelId",
        )
        val programsResult: Result<List<ScheduledItem>> = try {
            val programsList =
                epgApi.programApi.getCurrentFollowingForChannelId(channelListId = channelId)
            Result.Success(itemMapper(programsList))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        programsResult.exceptionOrNull()?.let { e ->
            Log.d(TAG, "loadCurrentNextForChannel failed, $e")
        }
        // The response may hold other channels, so only items for this channelId are kept. A
        // failure also ends as an empty list.
        return programsResult.getOrDefault(emptyList())
            .filter { it.channelId == channelId }
            .also {
                Log.d(TAG, "loadCurrentNextForChannel success: epgList = $it")
            }
    }

    companion object {
        private val TAG = EpgRepositoryImpl::class.simpleName!!
    }
}
