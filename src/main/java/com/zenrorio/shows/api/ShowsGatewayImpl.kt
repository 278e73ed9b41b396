/*
 * Adapts ShowsApi calls into CoroutineResult values for the gateway contract, and every method
 * works in two stages. First, the network call runs inside a try that turns any non-cancellation
 * throwable into a Failure. Then a when converts a Success payload to the domain type inside a
 * second try, while a Failure passes its throwable through. Cancellation is rethrown at both
 * stages, so callers see coroutine cancellation rather than a Failure.
 */
package com.zenrorio.shows.api

import com.zenrorio.common.GateWay
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.serialization.Item
import com.zenrorio.contentcard.model.Show
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.shows.mapping.DtoShowItemToShowMapper
import com.zenrorio.shows.mapping.DtoStaffItemToEquipmentMapper
import com.zenrorio.shows.model.DTOShow
import com.zenrorio.shows.model.EquippedStaffs
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.DTORating
import com.zenrorio.vod.model.DTOStaff
import java.util.concurrent.CancellationException

/**
 * Shows and staff go through the injected mappers, while ratings and programs are read straight
 * from the response data. The timezone interactor is consulted only by getProgramByUrl.
 */
class ShowsGatewayImpl(
    private val showsApi: ShowsApi,
    private val timezoneInteractor: TimezoneInteractor,
    private val singleItemToShowMapper: DtoShowItemToShowMapper,
    private val staffItemToEquipmentMapper: DtoStaffItemToEquipmentMapper
) : ShowsApiGateway, GateWay() {

    override suspend fun getShow(show: String): CoroutineResult<Show> {
        // Cancellation is rethrown; any other error becomes a Failure
        val response: CoroutineResult<Item.ReceiveSingleItem<DTOShow>> = try {
            CoroutineResult.Success(showsApi.getShow(show))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (response) {
            is CoroutineResult.Success -> try {
                // If the mapper returns null, the double-bang throws a NullPointerException, which
                // the catch below turns into a Failure instead of letting it escape.
                CoroutineResult.Success(singleItemToShowMapper.invoke(response.value)!!)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }

    override suspend fun getStaff(showsId: String): CoroutineResult<List<EquippedStaffs>> {
        val response: CoroutineResult<Item.ReceiveArrayItem<DTOStaff>> = try {
            CoroutineResult.Success(showsApi.getAllStaffPersons(showsId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (response) {
            is CoroutineResult.Success -> try {
                // The staff mapper receives the whole array item, not just its data list. A
                // mapping error here arrives as a Failure exactly like a network error.
                CoroutineResult.Success(staffItemToEquipmentMapper.invoke(response.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }

    override suspend fun getAllRatings(showsId: String): CoroutineResult<List<Rating>> {
        val response: CoroutineResult<Item.ReceiveArrayItem<DTORating>> = try {
            CoroutineResult.Success(showsApi.getAllRatings(showsId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (response) {
            is CoroutineResult.Success -> try {
                // Null entries in the data list are dropped, so a response carrying three entries
                // with one null yields a two-element list.
                CoroutineResult.Success(response.value.data.filterNotNull())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }

    override suspend fun getProgramByUrl(searchUrl: String): CoroutineResult<EpgEvent> {
        val response: CoroutineResult<Item.ReceiveSingleItem<DTOProgram>> = try {
            // The timezone postfix is read before the request and sent as filter[timezone].
            // Include stays "channel" and platform stays the default constant.
            CoroutineResult.Success(showsApi.loadProgramViaLink(searchUrl, timezoneInteractor.getTimezonePostfix()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (response) {
            is CoroutineResult.Success -> try {
                // The program payload is returned as the EpgEvent with no mapper, so the response
                // data is already typed as that model.
                CoroutineResult.Success(response.value.data)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }
}
