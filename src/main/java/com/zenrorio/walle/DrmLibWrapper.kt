/*
 * Exposes the native library's functions to Kotlin as static calls covering configuration and
 * start, login and session creation, domain and device management, content status, chunk
 * decryption and teardown. Most functions take a Long instance handle that is passed through
 * unchanged; nothing here creates, checks or frees it. Results arrive as Kotlin objects built on
 * the native side, and the wrapper adds no checking, conversion or error handling of its own.
 */
package com.zenrorio.walle

class DrmLibWrapper {

    companion object {

        /**
         * Runs once, when the class is initialized, so the first call to any function below loads
         * the library; if the library cannot be found, that call fails with UnsatisfiedLinkError.
         */
        init { System.loadLibrary("drm_native_lib") }

        @JvmStatic
        external fun addDeviceByShield(instance: Long, authCode: String): UserMessage

        @JvmStatic
        external fun getCommitTag(): String

        /**
         * Takes the same type and key pair as createSession and needs no instance handle to read
         * the saved value.
         */
        @JvmStatic
        external fun getDomainCodeSaved(type: Long, key: Int): String

        @JvmStatic
        external fun getDomainTypeSaved(type: Long, key: Int): Int

        @JvmStatic
        external fun loginShield(instance: Long, authToken: String): UserMessage

        @JvmStatic
        external fun deactivateDeviceInDomain(instance: Long, hwId: String)

        @JvmStatic
        external fun getDeviceInfo(instance: Long): DeviceInfo

        @JvmStatic
        external fun start(deviceType: Long, name: String): Boolean

        @JvmStatic
        external fun getHwId(): String

        @JvmStatic
        external fun getWidevineLicenseUrl(): String

        /**
         * The return type is nullable, so callers must handle null before they use the address.
         */
        @JvmStatic
        external fun getServerAddress(appType: Long): String?

        @JvmStatic
        external fun createSession(type: Long, key: Int, instance: Long, appVersion: String): UserMessage

        @JvmStatic
        external fun interruptDecryption(instance: Long)

        /**
         * Each call handles one chunk, and the caller passes the meta string and an IV along with
         * every chunk.
         */
        @JvmStatic
        external fun decryptChunk(instance: Long, meta: String, cipherChunk: ByteArray, iv: ByteArray): DecChunkOut

        @JvmStatic
        external fun lockDevice(instance: Long)

        @JvmStatic
        external fun getError(instance: Long, code: Int): UserMessage

        @JvmStatic
        external fun getContentStatus(instance: Long): List<ContentDescription>

        @JvmStatic
        external fun setDrmConfig(cmUrl: String, partnerCode: String, language: Long)

        @JvmStatic
        external fun resetInstance(instance: Long)

        /**
         * Unlike resetInstance, this takes no handle, so it cannot target a single instance.
         */
        @JvmStatic
        external fun reset()

        @JvmStatic
        external fun finish()

        /**
         * Returns a Boolean, whereas reset, resetInstance and finish return nothing.
         */
        @JvmStatic
        external fun deinit(instance: Long): Boolean

        @JvmStatic
        external fun getMetrics(instance: Long): Map<String, String>

        @JvmStatic
        external fun getHeaders(instance: Long): Map<String, String>

        /**
         * Needs no instance handle, unlike getHeaders.
         */
        @JvmStatic
        external fun getHeadersAnonymous(): Map<String, String>

        /**
         * The return type is nullable, so callers must check for null before use.
         */
        @JvmStatic
        external fun getDomainCode(instance: Long): String?

        @JvmStatic
        external fun getContentStatusById(instance: Long, contentIds: List<String>): List<ContentDescription>

        /**
         * Returns a raw Int; mapping it to DomainType is left to the caller.
         */
        @JvmStatic
        external fun getDomainType(instance: Long): Int

        @JvmStatic
        external fun loginPass(instance: Long, login: String, pass: String): UserMessage

        @JvmStatic
        external fun loginSms(instance: Long, login: String, sms: String): UserMessage

        @JvmStatic
        external fun logout(instance: Long)

        @JvmStatic
        external fun loginSso(instance: Long, token: String): UserMessage

        @JvmStatic
        external fun loginToken(instance: Long, token: String): UserMessage

        @JvmStatic
        external fun requestPhoneMask(instance: Long, login: String): PhoneMask

        @JvmStatic
        external fun resetTvSession(instance: Long, contentID: String): UserMessage

        @JvmStatic
        external fun downloadMeta(instance: Long, url: String): Meta

        @JvmStatic
        external fun getDrmToken(instance: Long): String

        @JvmStatic
        external fun getCustomerId(instance: Long): String

        @JvmStatic
        external fun getAuthMethod(instance: Long): AuthMethod

        @JvmStatic
        external fun getDrmVersion(): String

        @JvmStatic
        external fun removeDeviceFromDomain(instance: Long, hwId: String)

        @JvmStatic
        external fun getDomainDevices(instance: Long): List<DomainDevice>

        @JvmStatic
        external fun getPersonalOfficeToken(instance: Long): PersonalOfficeInfo

        @JvmStatic
        external fun getPersonalOfficeTokenByLogin(instance: Long, login: String, pass: String): PersonalOfficeInfo

        @JvmStatic
        external fun getSessionToken(instance: Long): SessionToken

        @JvmStatic
        external fun getSubscriptions(instance: Long): List<Subscription>
    }
}
