/*
 * Holds ISO-8601 start and duration strings plus warning text. It exposes start and duration as
 * whole seconds, falling back to 20 and 8 seconds.
 */
package smoking

import app.result.Result
import app.result.getOrNull
import java.util.concurrent.CancellationException
import org.threeten.bp.Duration as IsoDuration

data class SmokingConfiguration(
    val startIso: String?,
    val durationIso: String?,
    override val text: String?,
) : SmokingConfig {

    // Falls back to the default when the ISO-8601 value is missing or cannot be parsed.
    override val duration: Long
        get() {
            // Example: "PT1M30S" gives 90. A null string gives Success(null), so the default of 8
            // applies, and unparsable text gives Failure, with the same result.
            val result: Result<Long?> = try {
                Result.Success(durationIso?.let { IsoDuration.parse(it)?.seconds })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            return result.getOrNull() ?: 8L
        }

    override val start: Long
        get() {
            val result: Result<Long?> = try {
                Result.Success(startIso?.let { IsoDuration.parse(it)?.seconds })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            // Same parsing as duration, so "PT45S" gives 45, and a missing or bad value gives 20.
            return result.getOrNull() ?: 20L
        }

    override fun toString(): String =
        "SmokingConfigurationImpl(start=$startIso, duration=$durationIso, text=$text)"

    companion object {
        /**
         * "PT20S" and "PT8S" parse to 20 and 8, matching the getters' fallbacks.
         */
        fun createDefault() = SmokingConfiguration(
            startIso = "PT20S",
            durationIso = "PT8S",
            text = "Курение вредит вашему здоровью!"
        )
    }
}
