/*
 * Adapts DrmInteractor to the player's GsDrmDecryptor contract, keeping no state of its own beyond
 * the interactor. Segment decryption, key download and session token requests rethrow any
 * DrmException as the player's own exception type, wrapping its code and message in a
 * PlayerException. The license URL getter, decryption interruption and session reset do not
 * propagate DrmException: the URL falls back to an empty string, and the other two only log the
 * failure.
 */
package com.zenrorio.feature.player

import android.net.Uri
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.exovideoplayer.components.gs.SessionToken
import com.zenrorio.exovideoplayer.components.gs.exception.KeyDownloadException
import com.zenrorio.exovideoplayer.components.gs.exception.PlayerException
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionResetException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionTokenException
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.walle.DrmException

class GsDrmDecryptorImpl(
    private val drmInteractor: DrmInteractor,
) : GsDrmDecryptor {

    companion object {
        const val TAG = "GsDrmDecryptorImpl"
    }

    @Throws(SegmentDecryptException::class)
    override fun decryptSegment(segmentUri: Uri, key: ByteArray, cipherChunk: ByteArray, iv: ByteArray): ByteArray = try {
        // The key bytes are decoded to a String (Kotlin's String(ByteArray) uses UTF-8), and only
        // the first component of the interactor's result is returned as the decrypted bytes.
        drmInteractor.decryptChunk(String(key), cipherChunk, iv).component1()
    } catch (e: DrmException) {
        // The segment URI goes into the exception so a failure can be traced to the chunk that
        // caused it.
        throw SegmentDecryptException(segmentUri.toString(), PlayerException(e.code, e.message))
    }

    @Throws(KeyDownloadException::class)
    override fun downloadKey(keyUrl: String): ByteArray =
        try {
            // Takes the first component of the download result and converts it back to bytes for
            // the player.
            drmInteractor.downloadKey(keyUrl).component1().toByteArray()
        } catch (e: DrmException) {
            throw KeyDownloadException(keyUrl, PlayerException(e.code, e.message))
        }

    /**
     * Read from the interactor on every access and not cached, so header changes show up on the
     * next request.
     */
    override val httpDataSourceHeaders: Map<String, String> get() {
        return drmInteractor.getDrmHeaders()
    }

    @Throws(SessionTokenException::class)
    override fun getSessionToken(): SessionToken = try {
        val token = drmInteractor.getSessionToken()
        SessionToken(token.query, token.value)
    } catch (e: DrmException) {
        throw SessionTokenException(PlayerException(e.code, e.message))
    }

    /**
     * If the interactor throws a DrmException, callers get the empty initial value instead of an
     * exception.
     */
    override val widevineLicenseUrl: String get() {
        var url = ""
        try {
            url = drmInteractor.getWidevineLicenseUrl()
        } catch (e: DrmException) {
        }
        return url
    }

    override fun interruptDecryption() {
        try {
            // A failed interruption is only logged at debug level, so the caller proceeds as if it
            // succeeded.
            drmInteractor.interruptDecryption()
        } catch (e: DrmException) {
            "HLS Decrypt interruption failed: ${e.code} ${e.message}".logd(TAG)
        }
    }

    @Throws(SessionResetException::class)
    override suspend fun resetSession(contentId: String) {
        try {
            // A DrmException here is logged as an error and not rethrown, so the suspend call
            // still completes normally.
            drmInteractor.resetTvSession(contentId)
        } catch (e: DrmException) {
            "Reset TV session failed!".loge(TAG, e)
        }
    }

}
