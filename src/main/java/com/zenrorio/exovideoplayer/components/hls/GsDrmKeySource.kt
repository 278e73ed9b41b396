/*
 * Answers an HLS key request by fetching the key bytes from the decryptor and serving them from
 * memory. open must run before read, which returns -1 until then and again after close.
 */
package com.zenrorio.exovideoplayer.components.hls

import android.net.Uri
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import java.io.IOException

/**
 * The decryption key is obtained from [GsDrmDecryptor.downloadKey] and supplied to [ByteArrayDataSource]
 */
class GsDrmKeySource(private val decryptor: GsDrmDecryptor) : DataSource {
    private var source: ByteArrayDataSource? = null
    private var sourceUri: Uri? = null

    /**
     * Transfer listeners get no events from this source.
     */
    override fun addTransferListener(transferListener: TransferListener) { /* no-op */ }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        sourceUri = dataSpec.uri
        val decryptionKey = decryptor.downloadKey(sourceUri?.toString() ?: "")
        source = ByteArrayDataSource(decryptionKey)
        // The original spec is reused, so its position and length are applied to the key bytes.
        return source!!.open(dataSpec)
    }

    @Throws(IOException::class)
    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        return source?.read(target, offset, length) ?: -1
    }

    /**
     * sourceUri is not cleared by close, so this still returns the last opened URI afterwards.
     */
    override fun getUri(): Uri? = sourceUri

    @Throws(IOException::class)
    override fun close() {
        // After this call, read returns -1 until open runs again.
        source?.close()
        source = null
    }
}
