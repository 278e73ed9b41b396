/*
 * Adapts SessionService to the player's KeySource interface: each method forwards to the service
 * and handles DrmException in its own way. fetchKey, getSessionToken and decryptSegment rethrow it
 * as a player-specific exception that wraps the code and message. clearCache logs it, getKeyUrl
 * falls back to an empty string and requestLicense drops it. getHeaders has no catch, so failures
 * there propagate unchanged.
 */
package player.ui

import android.net.Uri
import app.auth.session.SessionService
import app.drm.keys.KeySource
import com.zenrorio.exovideoplayer.components.gs.SessionToken as SessionKeyValue
import com.zenrorio.exovideoplayer.components.gs.exception.KeyDownloadException
import com.zenrorio.exovideoplayer.components.gs.exception.PlayerException
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionTokenException
import com.zenrorio.walle.DrmException
import timber.log.Timber

class DrmDecryptor(
    private val drmInteractor: SessionService,
) : KeySource {

    override fun fetchKey(keyUrl: String): ByteArray =
        try {
            // Takes the first destructured component of the fetchMeta result and converts it to
            // bytes.
            drmInteractor.fetchMeta(keyUrl).component1().toByteArray()
        } catch (error: DrmException) {
            // The key URL goes into the exception so that the failing key can be identified.
            throw KeyDownloadException(
                keyUrl,
                PlayerException(
                    error.code,
                    error.message
                )
            )
        }

    override fun clearCache() {
        try {
            drmInteractor.release()
        } catch (e: DrmException) {
            Timber.e("HLS Decrypt interruption failed: ${e.code} ${e.message}")
        }
    }

    /**
     * Copies query and value into the player's SessionToken type.
     */
    override fun getSessionToken(): SessionKeyValue? = try {
        drmInteractor.getSessionToken().let {
            SessionKeyValue(query = it.query, value = it.value)
        }
    } catch (e: DrmException) {
        throw SessionTokenException(
            PlayerException(
                e.code,
                e.message
            )
        )
    }

    override fun getKeyUrl(): String = try {
        drmInteractor.getAccessToken()
    } catch (error: DrmException) {
        ""
    }

    /**
     * There is no try here: any exception from getCookies reaches the caller as is.
     */
    override fun getHeaders(): Map<String, String> = drmInteractor.getCookies()

    override suspend fun requestLicense(url: String) {
        try {
            drmInteractor.fetchEntitlements(url)
        } catch (error: DrmException) {
            // Failures here are ignored
        }
    }

    override fun decryptSegment(
        segmentUri: Uri,
        key: ByteArray,
        cipherChunk: ByteArray,
        iv: ByteArray
    ): ByteArray = try {
        // The key bytes are decoded as UTF-8 text before they are passed on. The cipher chunk and
        // IV go through unchanged, and the first component of the result becomes the returned
        // segment bytes.
        drmInteractor.decryptChunk(key.toString(Charsets.UTF_8), cipherChunk, iv).component1()
    } catch (error: DrmException) {
        // The segment URI is attached so that the failing segment can be identified.
        throw SegmentDecryptException(
            segmentUri.toString(),
            PlayerException(
                error.code,
                error.message
            )
        )
    }

    companion object
}
