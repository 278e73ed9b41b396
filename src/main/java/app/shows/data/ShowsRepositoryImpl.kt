/*
 * Repository that turns ShowsApi calls into Result values. Most methods work in two guarded steps:
 * fetch the wrapper through ApiProvider, then convert its data, so a failure in either step
 * becomes a Result.Failure. Every catch rethrows CancellationException first, so cancelling the
 * coroutine still stops the caller and is not reported as a failure. getProgram instead uses one
 * guarded block and adds the timezone from timezoneInteractor to the request.
 */
package app.shows.data

import app.content.Equipment
import com.zenrorio.contentcard.model.Show as ItemMetadata
import app.epg.model.ScheduledItem
import app.mapping.ArrayItemMapper
import app.mapping.SingleItemMapper
import app.api.ApiProvider
import app.result.Result
import app.time.BaseRepository
import com.zenrorio.common.TimezoneInteractor as Timezone
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTORating
import java.util.concurrent.CancellationException

class ShowsRepositoryImpl(
    private val showsApi: ApiProvider<ShowsApi>,
    private val timezoneInteractor: Timezone,
    private val singleItemToShowMapper: SingleItemMapper,
    private val staffItemToEquipmentMapper: ArrayItemMapper
) : BaseRepository(), ShowsRepository {

    /**
     * Fetches the ratings endpoint and returns its data entries as a list. An empty array gives
     * Success with an empty list.
     */
    override suspend fun getShows(showId: String): Result<List<DTORating>> {
        val result: Result<Item.ReceiveArrayItem<DTORating>> = try {
            // getApi() is called on every request rather than cached, so each call uses whatever
            // instance the provider returns at that moment.
            Result.Success(showsApi.getApi().getShowRatings(showId))
        } catch (e: CancellationException) {
            // This catch must stay before the Throwable catch. Otherwise cancellation would be
            // swallowed into a Failure.
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }

        return when (result) {
            is Result.Success -> try {
                Result.Success(result.value.data.toList())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
    }

    override suspend fun getShow(showId: String): Result<ItemMetadata> {

        val response = try {
            Result.Success(showsApi.getApi().getShow(showId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }

        return when (val result = response) {
            is Result.Success -> try {
                // The mapper receives the whole single-item response, not only its data.
                Result.Success(singleItemToShowMapper(result.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
    }

    /**
     * The timezone postfix is read inside the try, so an error there also becomes a Failure
     * instead of being thrown.
     */
    override suspend fun getProgram(searchUrl: String): Result<ScheduledItem> =
        try {
            val itemScheduledItemResponse = showsApi.getApi().loadProgramViaLink(
                searchUrl = searchUrl,
                timezone = timezoneInteractor.getTimezonePostfix()
            )
            // The response data is returned as-is, with no mapping step.
            Result.Success(itemScheduledItemResponse.data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }

    override suspend fun getStaffEquipment(
        showsId: String
    ): Result<List<Equipment>> {
        val result = try {
            Result.Success(showsApi.getApi().getAllStaffPersons(showsId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }

        return when (result) {
            is Result.Success -> try {
                // The mapper receives the whole array response, which was requested with persons
                // included, and produces the Equipment list.
                Result.Success(staffItemToEquipmentMapper(result.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
