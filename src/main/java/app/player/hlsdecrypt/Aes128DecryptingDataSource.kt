/*
 * Downloads a whole encrypted HLS segment from upstream, decrypts it with a single
 * KeySource.decryptSegment call using the given key and IV, and serves the plaintext from an
 * in-memory ByteArrayDataSource. open runs download then decrypt, while read and getUri only
 * reflect what open stored, and close drops both and closes upstream. Decryption is serialized
 * across all instances by the global decryptionLock in DecryptionLocks. A separate stateLock
 * guards the decrypting flag, so g() on another thread can check it while a decryption is running.
 */
package app.player.hlsdecrypt

import android.net.Uri
import androidx.media3.common.util.Util
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import app.drm.keys.KeySource
import app.player2.Logger2
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import java.io.InterruptedIOException
import kotlin.concurrent.withLock

private const val TAG = "GsAes128DataSource"

/**
 * DataSource для расшифровки сегментов с помощью AES-128.
 * */
internal class Aes128DecryptingDataSource(
    private val upstream: DataSource,
    private val key: ByteArray,
    private val iv: ByteArray,
    private val decryptor: KeySource
) : DataSource {

    /**
     * Set by open and cleared by close; both chunk helpers use checkNotNull on it, so they must
     * only run after open has stored it.
     */
    private var dataSpec: DataSpec? = null
    /**
     * Holds the fully decrypted segment; it stays null until open succeeds, so read returns -1
     * before that and after close.
     */
    private var byteSource: ByteArrayDataSource? = null

    /**
     * True only while decryptSegment is running; it is always written and read under
     * DecryptionLocks.stateLock.
     */
    private var decrypting = false

    private fun decryptChunk(encrypted: ByteArray): ByteArray {
        Logger2.debug(TAG, "decryptChunk: acquiring global decryption lock")
        val decryptionLock = DecryptionLocks.decryptionLock
        // Because the lock lives in a shared object, only one segment decrypts at a time across
        // all instances; the interruptible wait throws InterruptedException, which open wraps as
        // InterruptedIOException.
        decryptionLock.lockInterruptibly()
        try {
            Logger2.debug(TAG, "decryptChunk: acquired global decryption lock, starting decryption")
            val stateLock = DecryptionLocks.stateLock
            // The flag is raised before decryption starts so a concurrent g() sees it and acts on
            // the running call.
            stateLock.lockInterruptibly()
            try {
                decrypting = true
            } finally {
                stateLock.unlock()
            }
            val decrypted = try {
                decryptor.decryptSegment(checkNotNull(dataSpec).uri, key, encrypted, iv)
            } catch (e: SegmentDecryptException) {
                // 5023: the decryption was interrupted
                if (e.cause.code == 5023) {
                    Logger2.warn(TAG, "decryptChunk: decryption interrupted")
                    throw InterruptedIOException("Decryption interrupted")
                } else {
                    Logger2.error(TAG, "decryptChunk: decryption error", e)
                    throw e
                }
            } finally {
                // Resetting in finally clears the flag whether decryption returns, is interrupted
                // or fails.
                DecryptionLocks.stateLock.withLock { decrypting = false }
            }
            // An interrupt that arrives during decryption discards the finished result and raises
            // InterruptedIOException instead.
            checkInterrupted()
            Logger2.debug(TAG, "decryptChunk: finished decryption normally")
            return decrypted
        } finally {
            // The outer finally releases the global lock on every path, including the rethrows
            // above.
            decryptionLock.unlock()
        }
    }

    private fun downloadEncryptedChunk(): ByteArray {
        Logger2.debug(TAG, "downloadEncryptedChunk: downloading whole chunk")
        // The whole segment is read into memory before decryption starts, and use closes the
        // stream afterwards.
        val result = DataSourceInputStream(upstream, checkNotNull(dataSpec)).use { Util.toByteArray(it) }
        checkInterrupted()
        Logger2.debug(TAG, "open: downloaded ${result.size} bytes")
        return result
    }

    private fun checkInterrupted() {
        // Thread.interrupted also clears the thread's interrupt status when it checks it.
        if (Thread.interrupted()) throw InterruptedIOException("Thread interrupted")
    }

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    override fun close() {
        Logger2.debug(TAG, "close() called for $this")
        dataSpec = null
        byteSource?.close()
        byteSource = null
        upstream.close()
    }

    /**
     * Interrupts an ongoing decryption, if any.
     */
    fun g() {
        Logger2.debug(TAG, "interrupt() called for $this")
        DecryptionLocks.stateLock.withLock {
            if (decrypting) {
                Logger2.warn(TAG, "interrupt: interrupting decryption")
                decryptor.clearCache()
            } else {
                Logger2.warn(TAG, "interrupt: not decrypting, do nothing")
            }
        }
    }

    /**
     * Returns the full decrypted length: for example, 4096 decrypted bytes give 4096, because the
     * inner open receives a DataSpec with only the URI, so the caller's position and length are
     * not applied.
     */
    override fun open(dataSpec: DataSpec): Long {
        try {
            Logger2.debug(TAG, "open() called with: dataSpec = $dataSpec for $this")
            this.dataSpec = dataSpec
            val decryptedData = decryptChunk(downloadEncryptedChunk())
            byteSource = ByteArrayDataSource(decryptedData)
            return byteSource!!.open(DataSpec(dataSpec.uri))
        } catch (e: Exception) {
            // isInterruption walks the whole cause chain. A bare InterruptedException, for example
            // from lockInterruptibly, is wrapped as an IOException subtype, while every other
            // exception is rethrown unchanged.
            if (DecryptionLocks.isInterruption(e)) {
                Logger2.warn(TAG, "open: current thread was interrupted for $this")
                if (e is InterruptedException) {
                    throw InterruptedIOException(e.message).initCause(e)
                }
            }
            throw e
        }
    }

    override fun getUri(): Uri? {
        return dataSpec?.uri
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return byteSource?.read(buffer, offset, length) ?: -1
    }
}
