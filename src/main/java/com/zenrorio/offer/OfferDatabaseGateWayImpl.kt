/*
 * Serves offer and privacy texts from bundled asset files instead of a server. Each load method
 * reads its configured asset into a ShowOffer result. Any failure other than cancellation, such as
 * a missing file, becomes NoOffer. Both license loaders read offerFileName, loadPrivacy reads
 * privacyFileName, and offer acceptance is answered locally.
 */
package com.zenrorio.offer

import android.content.res.AssetManager

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.model.PostGetOfferResult

import java.nio.charset.Charset
import java.util.concurrent.CancellationException

/**
 * Local gateway that reads offer and privacy texts from assets; accepting an offer always succeeds.
 */
class OfferDatabaseGateWayImpl(
    private val assets: AssetManager, private val offerFileName: String = "", private val privacyFileName: String = ""
) : OfferGateWay {
    /**
     * Nothing is sent or stored, so callers receive a fixed Success and never take a failure path
     * from this gateway.
     */
    override suspend fun postOfferAcceptDate(
        login: String, acceptDate: String, guid: String
    ): CoroutineResult<PostAcceptOfferResult> {
        return CoroutineResult.Success(PostAcceptOfferResult.Success)
    }

    override suspend fun loadAuthLicense(login: String?): PostGetOfferResult {
        // AssetManager.open throws an IOException when the named asset does not exist. That
        // exception falls into the Throwable branch and yields NoOffer.
        val result: CoroutineResult<PostGetOfferResult> = try {
            CoroutineResult.Success<PostGetOfferResult>(PostGetOfferResult.ShowOffer(readFromAssets(offerFileName)))
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled caller is not handed NoOffer as though the file were
            // missing.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure<PostGetOfferResult>(e)
        }
        return result.getOrDefault(PostGetOfferResult.NoOffer)
    }

    /**
     * Reads the same asset as loadAuthLicense, so the registration and auth flows show identical
     * offer text.
     */
    override suspend fun loadRegLicense(): PostGetOfferResult {
        val result: CoroutineResult<PostGetOfferResult> = try {
            CoroutineResult.Success<PostGetOfferResult>(PostGetOfferResult.ShowOffer(readFromAssets(offerFileName)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure<PostGetOfferResult>(e)
        }
        return result.getOrDefault(PostGetOfferResult.NoOffer)
    }

    override suspend fun loadPrivacy(): PostGetOfferResult {
        val result: CoroutineResult<PostGetOfferResult> = try {
            // Differs from the license loaders only in reading privacyFileName, but still wraps
            // the text in ShowOffer.
            CoroutineResult.Success<PostGetOfferResult>(PostGetOfferResult.ShowOffer(readFromAssets(privacyFileName)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure<PostGetOfferResult>(e)
        }
        return result.getOrDefault(PostGetOfferResult.NoOffer)
    }

    /**
     * Creates [PostGetOfferResult] response on result of [offer]
     */
    private fun createGetOfferResult(offer: () -> String): PostGetOfferResult {
        val result: CoroutineResult<PostGetOfferResult> = try {
            CoroutineResult.Success<PostGetOfferResult>(PostGetOfferResult.ShowOffer(offer()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure<PostGetOfferResult>(e)
        }
        return result.getOrDefault(PostGetOfferResult.NoOffer)
    }

    /**
     * Simple read text file from assets for offer or privacy policy content
     */
    private fun readFromAssets(fileName: String): String {
        // use closes the stream even when readText throws. The whole file is loaded into memory
        // and decoded with the platform default charset.
        return assets.open(fileName).bufferedReader(Charset.defaultCharset()).use { it.readText() }
    }
}
