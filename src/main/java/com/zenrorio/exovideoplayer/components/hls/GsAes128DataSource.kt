package com.zenrorio.exovideoplayer.components.hls

import android.net.Uri
import com.google.android.exoplayer2.source.hls.GsInterruptibleDataSource
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSourceInputStream
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import com.zenrorio.videoplayer.Log
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

private const val TAG = "GsAes128DataSource"

/** Prevents decryption of several segments at the same time */
internal val globalDecryptionLock: ReentrantLock = ReentrantLock()

/** Guards starting and stopping of decryption across GsAes128DataSource instances */
internal val globalStartingStoppingDecryptionLock: ReentrantLock = ReentrantLock()

/** Error code that indicates that decryption was interrupted */
private const val DECRYPTION_INTERRUPTED_CODE = 5023

/**
 * Yields this throwable and then each cause, stopping at the first null cause.
 */
private fun Throwable.chain() = generateSequence(this) { it.cause }

/**
 * Wrapped interruptions count too, not just the top-level exception.
 */
internal fun Throwable.isInterruptedException(): Boolean = this
    .chain()
    .any { it is InterruptedException || it is InterruptedIOException }

/** Extension function to execute a block inside an interruptibly acquired lock and return its result */
@Throws(InterruptedException::class)
private inline fun <T> Lock.withLockInterruptibly(action: () -> T): T {
    // Locks before the try, so unlock runs only when the lock is held. Being interrupted while
    // waiting throws InterruptedException and holds nothing.
    lockInterruptibly()
    try {
        return action()
    } finally {
        unlock()
    }
}

/**
 * AES 128 data source for HLS
 *
 * The [upstream] data source is only used to download whole encrypted chunk.
 * Decryption is done by [decryptor]
 */
@Suppress("TooManyFunctions")
class GsAes128DataSource(
    private val upstream: DataSource,
    private val key: ByteArray,
    private val iv: ByteArray,
    private val decryptor: GsDrmDecryptor,
) : GsInterruptibleDataSource {
    /**
     * Null while closed, so getUri returns null.
     */
    private var dataSpec: DataSpec? = null

    /** In-memory data source with the decrypted chunk */
    private var source: ByteArrayDataSource? = null

    /** Tracks if this is decrypting. protected against concurrency by [globalStartingStoppingDecryptionLock]*/
    private var thisInstanceIsDecrypting: Boolean = false

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    /**
     * Closes the data source.
     *
     * Will close the upstream data source and free all resources that are only needed
     * for currently open [DataSpec].
     */
    @Throws(IOException::class)
    override fun close() {
        Log.d(TAG, "close() called for $this")
        // May run after open failed part way, so each field is cleared or closed independently.
        dataSpec = null
        source?.close()
        source = null
        upstream.close()
    }

    override fun getUri(): Uri? = dataSpec?.uri

    /**
     * Cancels current decryption
     */
    override fun interrupt() {
        Log.d(TAG, "interrupt() called for $this")
        // Holding the lock keeps the flag stable, so the decryptor is only interrupted while this
        // instance's decryption is running.
        globalStartingStoppingDecryptionLock.withLock {
            if (thisInstanceIsDecrypting) {
                Log.e(TAG, "interrupt: interrupting decryption")
                decryptor.interruptDecryption()
            } else {
                Log.e(TAG, "interrupt: not decrypting, do nothing")
            }
        }
    }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        try {
            Log.d(TAG, "open() called with: dataSpec = $dataSpec for $this")
            this.dataSpec = dataSpec
            // The whole segment is downloaded, then decrypted in memory before open returns.
            // Upstream has already applied the position and length of the spec, so the decrypted
            // bytes are read from their start.
            val cipherBytes = downloadEncryptedChunk()
            val decryptedChunk = decryptChunk(cipherBytes)
            source = ByteArrayDataSource(decryptedChunk)
            return source!!.open(DataSpec(dataSpec.uri))
        } catch (e: Exception) {
            // A bare InterruptedException becomes InterruptedIOException, so callers handling
            // IOException see a cancellation. Other interruption types are rethrown unchanged.
            if (e.isInterruptedException()) {
                Log.e(TAG, "open: current thread was interrupted for $this")
                if (e is InterruptedException) {
                    throw InterruptedIOException(e.message).initCause(e)
                }
            }
            throw e
        }
    }

    /**
     * Performs decryption of the given encrypted chunk.
     *
     * Only one chunk is decrypted at a time.
     *
     * @throws InterruptedIOException if decryption or the thread is interrupted.
     * */
    @Throws(SegmentDecryptException::class, InterruptedIOException::class)
    private fun decryptChunk(encryptedChunk: ByteArray): ByteArray {
        Log.d(TAG, "decryptChunk: acquiring global decryption lock")
        // One segment at a time across all instances. Waiting is interruptible, so a cancelled
        // load does not wait behind another segment.
        return globalDecryptionLock.withLockInterruptibly {
            Log.d(TAG, "decryptChunk: acquired global decryption lock, starting decryption")
            // The flag is set only once the global lock is held, so interrupt() never cancels
            // another instance's segment.
            globalStartingStoppingDecryptionLock.withLockInterruptibly {
                thisInstanceIsDecrypting = true
            }
            try {
                decryptor.decryptSegment(checkNotNull(dataSpec).uri, key, encryptedChunk, iv)
            } catch (e: SegmentDecryptException) {
                // Code 5023 means interruptDecryption cancelled the call. It is reported as an
                // interruption, not a decryption error.
                if (e.cause.code == DECRYPTION_INTERRUPTED_CODE) {
                    Log.e(TAG, "decryptChunk: decryption interrupted")
                    throw InterruptedIOException("Decryption interrupted")
                }
                Log.e(TAG, "decryptChunk: decryption error", e)
                throw e
            } finally {
                // Uses a plain lock so the flag is always cleared, even when the thread is already
                // interrupted.
                globalStartingStoppingDecryptionLock.withLock {
                    thisInstanceIsDecrypting = false
                }
            }.also { throwIfInterrupted() }
                .also { Log.d(TAG, "decryptChunk: finished decryption normally") }
        }
    }

    @Throws(IOException::class)
    private fun downloadEncryptedChunk(): ByteArray {
        Log.d(TAG, "downloadEncryptedChunk: downloading whole chunk")
        // Reads upstream to end of input, so the whole encrypted segment is held in memory.
        // Closing the stream also closes upstream.
        return DataSourceInputStream(upstream, checkNotNull(dataSpec))
            .use { input -> Util.toByteArray(input) }
            .also { throwIfInterrupted() }
            .also { Log.d(TAG, "open: downloaded ${it.size} bytes") }
    }

    @Throws(InterruptedIOException::class)
    private fun throwIfInterrupted() {
        // Thread.interrupted clears the interrupt flag, and the thrown exception carries the
        // interruption instead.
        if (Thread.interrupted()) {
            throw InterruptedIOException("Thread interrupted")
        }
    }

    /**
     * Returns -1 (end of input) when nothing is open.
     */
    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        source?.read(buffer, offset, length) ?: -1
}
