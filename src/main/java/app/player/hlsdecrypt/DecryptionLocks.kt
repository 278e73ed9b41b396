package app.player.hlsdecrypt

import java.io.InterruptedIOException
import java.util.concurrent.locks.ReentrantLock

/**
 * decryptionLock serialises decryption across all instances. stateLock is held only briefly around
 * each change or check of the decrypting flag.
 */
internal object DecryptionLocks {
    /**
     * Глобальный lock расшифровки сегментов
     */
    val decryptionLock = ReentrantLock()

    /**
     * Lock флага decrypting
     */
    val stateLock = ReentrantLock()

    /**
     * Проверка, является ли [e] (или любой из его причин) прерыванием:
     * [InterruptedException] или [InterruptedIOException].
     */
    fun isInterruption(e: Throwable) = e.hasInterruptCause()

    private fun Throwable.causeChain(): Sequence<Throwable> = generateSequence(this) { it.cause }

    private fun Throwable.hasInterruptCause(): Boolean =
        causeChain().any { it is InterruptedException || it is InterruptedIOException }
}
