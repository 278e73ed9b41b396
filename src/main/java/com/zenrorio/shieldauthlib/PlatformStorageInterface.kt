package com.zenrorio.shieldauthlib

/**
 * String key-value store. read returns null for a missing key; whether writes reach disk at once
 * depends on the implementation.
 */
interface PlatformStorageInterface {

    /** Clears the storage.
     * */
    fun clear()

    /** Reads the value from the storage.
     * @param key String key of the value
     * @return String? value or null
     * */
    fun read(key: String): String?

    /** Removes the property (field) from the storage.
     * @param key String key of the value
     * */
    fun remove(key: String)

    /** Writes key|value pair to the storage.
     * @param key String key of the value
     * @param value String value to write
     */
    fun write(key: String, value: String)
}
