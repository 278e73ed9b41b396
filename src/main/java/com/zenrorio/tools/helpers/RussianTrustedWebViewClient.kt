/*
 * Below API 24, the constructor reads one bundled X.509 CA from a raw resource into an empty
 * in-memory KeyStore and builds a TrustManagerFactory from it. tryHandleSslError later takes a
 * WebView SSL error and its handler and checks the server certificate against that factory. If the
 * check passes it proceeds and returns null; otherwise it cancels. On API 24 and above, or when
 * building the store failed, it leaves the handler untouched and returns the error for the caller.
 * tmf is the only shared state: it is written once during construction and read on each error.
 */
package com.zenrorio.tools.helpers

import android.annotation.SuppressLint
import android.content.res.Resources
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebViewClient
import com.zenrorio.R
import com.zenrorio.util.Logger
import java.io.BufferedInputStream
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// On devices without network security config support, trusts the bundled CA manually
open class RussianTrustedWebViewClient(private val resources: Resources, private val logger: Logger) :
    WebViewClient() {


    /**
     * Set only by initTrustStore; it stays uninitialized on API 24+ or after a failed load, which
     * tryHandleSslError checks with isInitialized.
     */
    lateinit var tmf: TrustManagerFactory

    init {
        if (Build.VERSION.SDK_INT < MIN_SDK_VERSION_SUPPORTS_SECURITY_CONFIG) {
            // Failures are logged and swallowed so construction still succeeds; errors are then
            // passed back unhandled.
            runCatching {
                initTrustStore()
            }.onFailure {
                logger.e(TAG, "init TrustStore failed", it)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun initTrustStore() {
        val trustStoreStream = BufferedInputStream(resources.openRawResource(CERT_RES))
        val certificateFactory = CertificateFactory.getInstance("X.509")
        var ca: Certificate
        // use closes the raw resource stream even if parsing throws.
        trustStoreStream.use {
            ca = certificateFactory.generateCertificate(it)
        }
        // Create a KeyStore containing our trusted CAs
        val keyStoreType = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(keyStoreType)
        // Loading with null parameters creates an empty store instead of reading one from a
        // stream.
        keyStore.load(null, null)
        keyStore.setCertificateEntry("ca", ca)
        // Create a TrustManager that trusts the CAs in our KeyStore
        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
        tmf.init(keyStore)
    }

    @SuppressLint("NewApi", "WebViewClientOnReceivedSslError")
    fun tryHandleSslError(handler: SslErrorHandler, error: SslError): SslError? {
        // The return value is the error if the caller still has to handle it, or null once the
        // connection was allowed.
        if (Build.VERSION.SDK_INT < MIN_SDK_VERSION_SUPPORTS_SECURITY_CONFIG && ::tmf.isInitialized) {
            var passVerify = false
            // Verification is tried only when an untrusted issuer is the primary error and the
            // host name matches; every other case falls through to cancel.
            if (error.primaryError == SslError.SSL_UNTRUSTED && !error.hasError(SslError.SSL_IDMISMATCH)) {
                logger.d(TAG, "try handle sslError")
                val certificate =
                    error.certificate
                val subjectDN =
                    certificate.issuedTo.dName
                logger.d(TAG, "subjectDN: $subjectDN")
                try {
                    // The wrapped X509Certificate is read from a private field by reflection; if
                    // that fails, the outer catch leaves passVerify false.
                    val field = certificate.javaClass.getDeclaredField("mX509Certificate")
                    field.isAccessible = true

                    val x509Certificate = field[certificate] as X509Certificate
                    for (trustManager in tmf.trustManagers) {
                        try {
                            if (trustManager is X509TrustManager) {
                                // Throws when the certificate does not chain to the bundled CA;
                                // the first X509 manager that accepts ends the loop.
                                trustManager.checkServerTrusted(
                                    arrayOf(x509Certificate),
                                    "generic"
                                )
                                passVerify = true
                                break
                            }
                        } catch (ex: Exception) {
                            logger.e(TAG, "verify trustManager failed", ex)
                        }
                    }
                    logger.d(TAG, "passVerify: $passVerify")
                } catch (ex: Exception) {
                    logger.e(TAG, "verify cert fail", ex)
                }
            }
            if (passVerify) {
                handler.proceed()
                return null
            } else {
                // Also reached for errors that were never tried, such as an ID mismatch, and the
                // error is still returned afterwards.
                handler.cancel()
            }
        }
        return error
    }

    companion object {
        const val TAG ="WebViewClient"

        /**
         * Below this API level the trust store is built and SSL errors are re-checked here.
         */
        const val MIN_SDK_VERSION_SUPPORTS_SECURITY_CONFIG = 24
        const val CERT_RES = R.raw.russia_sub
    }
}
