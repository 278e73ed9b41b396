package app.parentalcontrol2

import app.result.Result
import com.zenrorio.parentalcontrol.ParentalControlActionResult

/**
 * The server's parental PIN calls (ParentalControlRepositoryImpl): each answers a Result of the
 * action's outcome instead of throwing.
 */
interface ParentalControlRepository {
    suspend fun getParentalControlState(): Result<ParentalControlActionResult>

    suspend fun getParentalControlDetails(): Result<ParentalControlActionResult>

    suspend fun toggleAsk(state: Boolean): Result<ParentalControlActionResult>

    suspend fun changePin(newPin: String, previousPin: String?): Result<ParentalControlActionResult>

    suspend fun checkPin(pin: String): Result<ParentalControlActionResult>
}
