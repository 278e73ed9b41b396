/*
 * Provides a named lock that serialises threads in this process and, optionally, other processes
 * through a lock file. Threads coordinate through a ReentrantLock shared by every instance with
 * the same name, kept in a static map. The cross-process part is an exclusive FileChannel lock on
 * name.lck inside the given directory. Calls to lock must be paired with unlock on the same
 * thread. A failed file lock leaves only the thread lock held, without telling the caller.
 */
package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class ProcessFileLock(name: String, file: File?, private val fileLockEnabled: Boolean) {
    private var channel: FileChannel? = null
    private val threadLock: Lock
    private val lockFile: File?

    init {
        // A null directory means no file lock can be taken, and lock then holds only the thread
        // lock.
        this.lockFile = if (file == null) {
            null
        } else {
            File(file, "$name.lck")
        }
        threadLock = getOrCreateLock(name)
    }

    // Locks within the process first, then optionally across processes through the lock file
    fun lock(useFileLock: Boolean = fileLockEnabled) {
        threadLock.lock()
        if (useFileLock) {
            try {
                // Any IO failure here, including a missing directory, is swallowed: channel
                // becomes null and the caller still holds the thread lock.
                val file = lockFile ?: throw IOException("No lock directory was provided.")
                val parentFile = file.parentFile
                if (parentFile != null) {
                    parentFile.mkdirs()
                }
                val lockChannel = FileOutputStream(file).channel
                try {
                    // Blocks until no other process holds the lock on this file.
                    lockChannel.lock()
                } catch (e: IOException) {
                    lockChannel.close()
                    throw e
                }
                channel = lockChannel
            } catch (e: IOException) {
                channel = null
            }

        }
    }

    fun unlock() {
        try {
            // Closing the channel also releases the file lock taken on it.
            if (channel != null) {
                channel!!.close()
            }
        } catch (e: IOException) {
            // NOP
        }

        // Must run on the thread that called lock, otherwise ReentrantLock throws.
        threadLock.unlock()
    }

    companion object {
        private val locks = HashMap<String, Lock>()

        /**
         * Synchronised on the map so all instances with the same name get the same lock object.
         */
        private fun getOrCreateLock(name: String): Lock {
            synchronized(locks) {
                var lock: Lock? = locks[name]
                if (lock == null) {
                    lock = ReentrantLock()
                    locks[name] = lock
                }
                return lock
            }
        }
    }
}
