/*
 * Sets up a WebView to load one URL and forwards page-finished, page-error and SSL-error events to
 * caller lambdas. The client subclass calls its base class first for finish and load errors, then
 * reports to the caller. Only main-frame errors reach onPageError. An SSL error reaches
 * onPageSslError only when tryHandleSslError returns one; otherwise the base class handles it. The
 * page loads only after the client is set, so its callbacks cover that load.
 */
package com.zenrorio.tools.extensions

import android.content.res.Resources
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.zenrorio.tools.helpers.RussianTrustedWebViewClient
import com.zenrorio.util.Logger

/**
 * Loads a web page for displaying to the user. Provides webView callbacks in parameters
 */
fun WebView.loadWebView(
    url: String,
    onPageLoaded: () -> Unit,
    onPageError: (request: WebResourceRequest, error: WebResourceError?) -> Unit,
    onPageSslError: (sslError: SslError) -> Unit,
    resources: Resources,
    logger: Logger,
) {
    setBackgroundColor(Color.BLACK)
    settings.javaScriptEnabled = true
    webViewClient = object : RussianTrustedWebViewClient(resources, logger) {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            onPageLoaded()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Failures of images, scripts and other sub-requests are ignored; only a failure of
            // the page itself is reported.
            if (request != null && request.isForMainFrame) {
                onPageError(request, error)
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Without a handler or an error there is nothing to inspect, so the base class
            // decides.
            if (handler == null || error == null)
                return super.onReceivedSslError(view, handler, error)

            // A non-null result goes to the caller; with null the base class handling runs
            // instead.
            val sslError = tryHandleSslError(handler, error)
            if (sslError != null) {
                onPageSslError(sslError)
            } else {
                super.onReceivedSslError(view, handler, error)
            }
        }
    }
    loadUrl(url)
}

/**
 * Returns:
 * The description or null if the version of the SDK is lower than [Build.VERSION_CODES#M].
 * */
fun WebResourceError.safeDescription(): CharSequence? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) description else null
