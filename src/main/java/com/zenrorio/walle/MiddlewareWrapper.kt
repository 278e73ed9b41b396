/*
 * Gives static entry points that pass storage, RSA, certificate checks, SHA-512 and requests on to
 * Storage, Cryptographer and Request, makes random bytes itself, and forwards status callbacks to
 * registered listeners. All state lives in the companion: the context, the WalleNotifications
 * listener and the DomainListener are each held only through a WeakReference. Once a referent is
 * collected, calls made through it become no-ops. Storage calls get whatever context is held at
 * that moment, which is null if none was set. The instance Long reaches the listeners unchanged.
 */
package com.zenrorio.walle

import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.NoSuchPaddingException

class MiddlewareWrapper : Application() {

    companion object {
        /**
         * Reading gives null once the context has been garbage collected; each assignment replaces
         * the weak reference.
         */
        var context: Context?
                get() = weakContext.get()
                set(value) {
                    weakContext = WeakReference<Context?>(value)
                }

        private var listener = WeakReference<WalleNotifications?>(null)

        private var domainListener = WeakReference<DomainListener?>(null)

        private var weakContext = WeakReference<Context?>(null)

        @JvmStatic
        fun clearStorage() = Storage.clearStorage(context)

        @JvmStatic
        fun read(id: Int): ByteArray {
            return Storage.read(id, context)
        }

        @JvmStatic
        fun write(id: Int, data: ByteArray) {
            return Storage.write(id, data, context)
        }

        @JvmStatic
        fun getRandom(lenInByte: Int): ByteArray {
            // Fills lenInByte bytes from a new SecureRandom; zero gives an empty array, and a
            // negative length makes the ByteArray constructor throw.
            return ByteArray(lenInByte).also { SecureRandom().nextBytes(it) }
        }

        @JvmStatic
        fun encryptRsa(plain: ByteArray, certificate: String): ByteArray {
            // Empty input returns an empty array at once, and Cryptographer is not called.
            if (plain.isEmpty()) return ByteArray(0)
            return Cryptographer.encryptRsa(plain, certificate)
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
        fun decryptRsa(cipher: ByteArray, key: String): ByteArray {
            // Empty input returns early here too, and Cryptographer is not called.
            if (cipher.isEmpty()) return ByteArray(0)
            return Cryptographer.decryptRsa(cipher, key)
        }

        @JvmStatic
        fun checkCertificate(verifiableCertificate: String, publicCertificate: String): Boolean {
            return Cryptographer.checkCertificate(verifiableCertificate, publicCertificate)
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun sha512(data: ByteArray): ByteArray {
            return Cryptographer.sha512(data)
        }

        @JvmStatic
        fun request(instance: Long, requestData: RequestData): ResponseData {
            val resp = Request.doRequest(instance, requestData)
            // The listener gets the response's returnValue and the request url after the request
            // returns; the response is returned whether a listener is present or not.
            listener.get()?.requestStatisticsReceived(
                instance, resp.returnValue, requestData.url
            )
            return resp
        }

        /**
         * Replaces any earlier listener, and the caller must keep its own strong reference, or the
         * listener may be collected and later notifications dropped silently.
         */
        fun setListener(listener: WalleNotifications) {
            this.listener = WeakReference(listener)
        }

        fun setDomainListener(domainListener: DomainListener) {
            this.domainListener = WeakReference(domainListener)
        }

        @JvmStatic
        fun setContentStatus(instance: Long, statuses: List<ContentDescription>) {
            listener.get()?.contentStatusChanged(instance, statuses)
        }

        @JvmStatic
        fun setDomainDevices(instance: Long, statuses: List<DomainDevice>) {
            listener.get()?.domainDevicesChanged(instance, statuses)
        }

        /**
         * This overload sends an error message to the same listener method instead of a device
         * list.
         */
        @JvmStatic
        fun setDomainDevices(instance: Long, error: UserMessage) {
            listener.get()?.domainDevicesChanged(instance, error)
        }

        @JvmStatic
        fun domainChanged(instance: Long, domainCode: String, domainType: DomainType) {
            // An empty domainCode notifies the domain listener first, and the general listener is
            // called in every case, the empty code included.
            if (domainCode.isEmpty()) {
                domainListener.get()?.onEmptyDomainChanged(instance)
            }
            listener.get()?.domainChanged(instance, domainCode, domainType)
        }

        @JvmStatic
        fun setDrmStatus(instance: Long, status: UserMessage) {
            listener.get()?.drmStatusChanged(instance, status)
        }

        @JvmStatic
        fun setEvent(instance: Long, error: EventInfo) {
            listener.get()?.setEvent(instance, error)
        }

        @JvmStatic
        fun setSubscriptions(instance: Long, subs: List<Subscription>) {
            listener.get()?.subscriptionsChanged(instance, subs)
        }

        @JvmStatic
        fun showNotification(instance: Long, message: UserMessage) {
            listener.get()?.showNotification(
                instance, message
            )
        }

        @JvmStatic
        fun wasDestroyedInstance(instance: Long) {
            listener.get()?.wasDestroyedInstance(instance)
        }
    }
}
