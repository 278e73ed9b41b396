package com.zenrorio.walle

import java.security.KeyFactory
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

/**
 * The crypto that the native DRM library asks of the app through MiddlewareWrapper: RSA with the
 * key of a PEM certificate or a PEM (PKCS#8) private key, certificate checks and SHA-512.
 */
internal object Cryptographer {
    private const val RSA = "RSA/ECB/PKCS1Padding"

    fun encryptRsa(plain: ByteArray, certificate: String): ByteArray =
        Cipher.getInstance(RSA).run {
            init(Cipher.ENCRYPT_MODE, certificate(certificate).publicKey)
            doFinal(plain)
        }

    fun decryptRsa(cipher: ByteArray, key: String): ByteArray =
        Cipher.getInstance(RSA).run {
            init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(pem(key))))
            doFinal(cipher)
        }

    /** True when the first certificate is signed by the key of the second. */
    fun checkCertificate(verifiableCertificate: String, publicCertificate: String): Boolean =
        try {
            certificate(verifiableCertificate).verify(certificate(publicCertificate).publicKey)
            true
        } catch (e: Exception) {
            false
        }

    fun sha512(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-512").digest(data)

    private fun certificate(pem: String): X509Certificate =
        CertificateFactory.getInstance("X.509").generateCertificate(pem.byteInputStream()) as X509Certificate

    private fun pem(text: String): ByteArray =
        Base64.getMimeDecoder().decode(text.replace(Regex("-----[A-Z ]+-----"), ""))
}
