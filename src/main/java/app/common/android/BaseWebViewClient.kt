/*
 * Abstract WebViewClient base holding resources, whose SSL check returns the given error unchanged
 * without touching the handler.
 */
package app.common.android

import android.content.res.Resources
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebViewClient

abstract class BaseWebViewClient(private val resources: Resources) : WebViewClient() {

    fun checkSslError(handler: SslErrorHandler, error: SslError): SslError = error

    companion object
}
