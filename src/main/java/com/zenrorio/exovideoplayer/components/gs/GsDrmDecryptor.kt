/*
 * Abstracts a DRM backend that supplies HLS keys, session data and segment decryption, and each
 * fallible call declares its own checked exception.
 */
package com.zenrorio.exovideoplayer.components.gs

import android.net.Uri
import com.zenrorio.exovideoplayer.components.gs.exception.KeyDownloadException
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionResetException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionTokenException

interface GsDrmDecryptor {
    val widevineLicenseUrl: String
    val httpDataSourceHeaders: Map<String, String>

    /**
     * GsDrmKeySource calls this with the key URI as a string and serves the returned bytes as the
     * key.
     */
    @Throws(KeyDownloadException::class)
    fun downloadKey(keyUrl: String): ByteArray

    @Throws(SessionTokenException::class)
    fun getSessionToken(): SessionToken

    @Suppress("NoInterruptionFunction")
    @Throws(SessionResetException::class)
    suspend fun resetSession(contentId: String)

    /**
     * Takes a whole encrypted segment with its key and IV and returns the plaintext.
     */
    @Throws(SegmentDecryptException::class)
    fun decryptSegment(segmentUri: Uri, key: ByteArray, cipherChunk: ByteArray, iv: ByteArray): ByteArray
    /**
     * GsAes128DataSource calls this from interrupt() only while one of its instances is inside
     * decryptSegment.
     */
    fun interruptDecryption()
}
