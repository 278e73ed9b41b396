package com.zenrorio.walle

/**
 * A decrypted chunk, as decryptChunk returns it.
 */
data class DecChunkOut(val chunk: ByteArray)
