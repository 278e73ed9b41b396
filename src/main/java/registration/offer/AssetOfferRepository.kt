/*
 * Serves offer and privacy-policy texts from bundled asset files instead of the network. Both
 * offer lookups read the same offerFileName whatever login is passed, and the privacy call reads
 * privacyFileName. A read error is wrapped as Result.Failure and replaced by the NoOffer default,
 * while coroutine cancellation is rethrown. Accepting an offer does nothing and returns
 * ErrorCode.Success.
 */
package registration.offer

import android.content.res.AssetManager
import app.auth.result.OfferResult
import app.errorcodes.ErrorCode
import app.repository.OfferRepository
import app.result.Result
import app.result.getOrDefault
import java.nio.charset.Charset
import java.util.concurrent.CancellationException

class AssetOfferRepository(
    private val assets: AssetManager,
    private val offerFileName: String = "",
    private val privacyFileName: String = "",
) : OfferRepository {

    override suspend fun getOffer(login: String?): OfferResult {
        val offer = try {
            readAsset(offerFileName).let { result ->
                Result.Success(OfferResult.OfferFound(result))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return offer.getOrDefault(OfferResult.NoOffer)
    }

    override suspend fun getDefaultOffer(): OfferResult {
        val offer = try {
            readAsset(offerFileName).let { result ->
                Result.Success(OfferResult.OfferFound(result))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return offer.getOrDefault(OfferResult.NoOffer)
    }

    override suspend fun acceptOffer(
        login: String?,
        acceptDate: String?,
        guid: String?
    ): Result<ErrorCode> = Result.Success(ErrorCode.Success)

    override suspend fun getPrivacyPolicy(): OfferResult {
        val offer = try {
            readAsset(privacyFileName).let { result ->
                Result.Success(OfferResult.OfferFound(result))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return offer.getOrDefault(OfferResult.NoOffer)
    }

    /**
     * Reads the whole asset into memory using the platform default charset. `use` closes the
     * stream even if reading fails. A missing file throws, and the callers turn that into NoOffer.
     */
    private fun readAsset(fileName: String): String =
        assets.open(fileName).bufferedReader(Charset.defaultCharset()).use { it.readText() }
}
