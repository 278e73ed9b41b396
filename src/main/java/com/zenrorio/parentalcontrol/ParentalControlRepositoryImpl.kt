/*
 * Wraps a remote parental control API as a repository, returning every call's outcome as a Result
 * of ParentalControlActionResult. Each method gets the API from the provider anew, calls one
 * endpoint, and turns thrown errors other than cancellation into Result.Failure. Successful
 * responses go through an injected mapper: the state mapper for the getState response, and the
 * no-content mapper for every other endpoint. The methods share no mutable state and need no call
 * order.
 */
package com.zenrorio.parentalcontrol

import app.parentalcontrol2.ParentalControlRepository
import app.parentalcontrol3.ParentalControlNoContentResultMapper
import app.parentalcontrol3.ParentalControlResultMapper
import app.result.Result
import app.api.ApiProvider
import java.util.concurrent.CancellationException

internal class ParentalControlRepositoryImpl(
    private val parentalControlApi: ApiProvider<ParentalControlApi>,
    private val parentalControlStateResponseToActionResultMapper: ParentalControlResultMapper,
    private val parentalEmptyResponseToActionResultMapper: ParentalControlNoContentResultMapper
) : ParentalControlRepository {
    override suspend fun getParentalControlState(): Result<ParentalControlActionResult> {
        // Cancellation is rethrown so the coroutine stops; any other error becomes a failure
        val response = try {
            Result.Success(parentalControlApi.get().resetPin())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // This step only rewraps the value: a failure keeps the same throwable, so callers receive
        // the original exception rather than a mapped one.
        return when (response) {
            is Result.Success -> Result.Success(parentalEmptyResponseToActionResultMapper.invoke(response.value))
            is Result.Failure -> Result.Failure(response.value)
        }
    }

    /**
     * The result is built from the getState response by the state mapper. A failed request returns
     * Result.Failure without calling any mapper.
     */
    override suspend fun getParentalControlDetails(): Result<ParentalControlActionResult> {
        val response = try {
            Result.Success(parentalControlApi.get().getState())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(parentalControlStateResponseToActionResultMapper.invoke(response.value))
            is Result.Failure -> Result.Failure(response.value)
        }
    }

    override suspend fun toggleAsk(state: Boolean): Result<ParentalControlActionResult> {
        val response = try {
            // The flag is wrapped in ToggleAskBody. The response then goes through the same
            // no-content mapper as the PIN actions.
            Result.Success(parentalControlApi.get().toggleAsk(ToggleAskBody(state = state)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(parentalEmptyResponseToActionResultMapper.invoke(response.value))
            is Result.Failure -> Result.Failure(response.value)
        }
    }

    /**
     * A null previousPin is passed through unchanged in SetPinRequestBody. Neither PIN is checked
     * here, so any format rules live outside this method.
     */
    override suspend fun changePin(newPin: String, previousPin: String?): Result<ParentalControlActionResult> {
        val response = try {
            Result.Success(
                parentalControlApi.get().setPin(
                    setPinRequestBody = SetPinRequestBody(
                        newPin = newPin,
                        previousPin = previousPin
                    )
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(parentalEmptyResponseToActionResultMapper.invoke(response.value))
            is Result.Failure -> Result.Failure(response.value)
        }
    }

    /**
     * A rejected PIN becomes Result.Failure only if the endpoint call throws. Otherwise the
     * no-content mapper converts the response.
     */
    override suspend fun checkPin(pin: String): Result<ParentalControlActionResult> {
        val response = try {
            Result.Success(
                parentalControlApi.get().checkPin(
                    body = CheckPinBody(pin = pin)
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (response) {
            is Result.Success -> Result.Success(parentalEmptyResponseToActionResultMapper.invoke(response.value))
            is Result.Failure -> Result.Failure(response.value)
        }
    }
}
