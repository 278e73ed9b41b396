/*
 * Serves an HLS key by asking the KeySource to fetch the bytes for the key URI and exposing them
 * as an in-memory source. Each open fetches the key again, and read and getUri reflect the last
 * open until close.
 */
package app.player.hlsdecrypt

import android.net.Uri
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import app.drm.keys.KeySource

/**
 * DataSource для декриптования секрета
 * */
internal class KeyDataSource(private val decryptor: KeySource) : DataSource {
    private var uri: Uri? = null
    private var delegate: ByteArrayDataSource? = null

    // transfer events are not reported
    override fun addTransferListener(transferListener: TransferListener) {}

    override fun close() {
        delegate?.close()
        delegate = null
    }

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        val decrypted = decryptor.fetchKey(uri?.toString().orEmpty())
        delegate = ByteArrayDataSource(decrypted)
        // The caller's position and length from dataSpec are applied to the fetched key bytes.
        return delegate!!.open(dataSpec)
    }

    override fun getUri(): Uri? {
        return uri
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        return delegate?.read(target, offset, length) ?: -1
    }
}
