/*
 * Returns an advertising identifier and its type for ad requests. It reads the Google Play
 * services advertising id on the IO dispatcher. If that lookup throws, ad tracking is limited, or
 * the id is blank or all zeros, it falls back to a UUID kept in VitrineDataRepository. That UUID
 * is generated once and then reused, so SessionId values repeat across calls until the stored
 * preference changes.
 */
package vitrine.player

import android.content.Context
import android.util.Log
import app.result.Result
import app.result.getOrNull
import dispatcher.DispatcherProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.concurrent.CancellationException

class GetIfaParamsUseCase(
    private val context: Context,
    private val vitrineDataRepository: VitrineDataRepository,
    private val dispatcherProvider: DispatcherProvider
) {

    data class IfaParams(
        val ifa: String,
        val ifaType: IfaType
    )

    enum class IfaType {
        AAID, SessionId;

        /**
         * Gives "aaid" or "sessionid", which is the form sent for the IFATYPE macro.
         */
        val lowerName: String = name.lowercase()
    }

    private fun generateUuid(): String = UUID.randomUUID().toString()

    private suspend fun fetchAdId(): String? = withContext(dispatcherProvider.io()) {
        val adIdInfoResult: Result<AdvertisingIdClient.Info> = try {
            Result.Success(AdvertisingIdClient.getAdvertisingIdInfo(context))
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not caught as an ordinary failure below.
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        adIdInfoResult.exceptionOrNull()?.let { error ->
            Log.e(tag, "can't get adId: ${error.message}")
        }
        // A failure stays a failure, so getOrNull returns null and getIfaParams falls back to the
        // stored UUID.
        val adIdResult: Result<String?> = when (adIdInfoResult) {
            is Result.Success -> Result.Success(adIdInfoResult.value.getValidAdId())
            is Result.Failure -> Result.Failure(adIdInfoResult.value)
        }
        adIdResult.getOrNull()
    }

    // Returns the advertising id unless tracking is limited or the id is blank or zeroed
    private fun AdvertisingIdClient.Info.getValidAdId(): String? {
        return if (!isLimitAdTrackingEnabled) {
            Log.d(tag, "get adId: $id")
            id?.takeIf { id ->
                id.isNotBlank() && id != "00000000-0000-0000-0000-000000000000"
            }
        } else {
            null
        }
    }

    suspend fun getIfaParams(): IfaParams {
        return fetchAdId()?.let {
            IfaParams(ifa = it, ifaType = IfaType.AAID)
        } ?: IfaParams(ifa = getOrCreateUuid(), ifaType = IfaType.SessionId)
    }

    private fun getOrCreateUuid(): String {
        var uuid = vitrineDataRepository.uuidAd
        if (uuid != null) {
            Log.d(tag, "uuid exist: $uuid")
        } else {
            uuid = generateUuid()
            Log.d(tag, "generate uuid: $uuid")
            // Saving the UUID makes every later call without an ad id return the same value.
            vitrineDataRepository.uuidAd = uuid
        }
        return uuid
    }

    companion object {
        private val tag = GetIfaParamsUseCase::class.simpleName!!
    }
}
