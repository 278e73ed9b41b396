package app.extensions

import android.content.res.Resources
import android.graphics.Color
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.common.android.BaseWebViewClient

/**
 * Loads `url` on a black background with JavaScript enabled and routes page
 * lifecycle to the three callbacks. An SSL error that [BaseWebViewClient]
 * passes on is handed to [onPageSslError]; otherwise the default handling
 * applies.
 */
fun WebView.setupWebView(
    url: String,
    onPageLoaded: () -> Unit,
    onPageError: (WebResourceRequest, WebResourceError?) -> Unit,
    onPageSslError: (SslError) -> Unit,
    resources: Resources,
) {
    // The black background shows before the first paint.
    setBackgroundColor(Color.BLACK)
    // JavaScript is on for every page this view loads, not only the first url.
    settings.javaScriptEnabled = true
    webViewClient =
        object : BaseWebViewClient(resources) {
            override fun onPageFinished(
                webView: WebView?,
                url: String?,
            ) {
                // The base client runs first, then onPageLoaded.
                super.onPageFinished(webView, url)
                onPageLoaded()
            }

            override fun onReceivedError(
                webView: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(webView, request, error)
                // Subresource failures are ignored. Only a main-frame error reaches onPageError.
                if (request?.isForMainFrame == true) {
                    onPageError(request, error)
                }
            }

            override fun onReceivedSslError(
                webView: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                // A null handler or error goes straight to default handling.
                if (handler != null && error != null) {
                    val decision = checkSslError(handler, error)
                    // Only a non-null result from checkSslError goes to onPageSslError; null
                    // falls back to the default.
                    if (decision != null) {
                        onPageSslError(decision)
                    } else {
                        super.onReceivedSslError(webView, handler, error)
                    }
                } else {
                    super.onReceivedSslError(webView, handler, error)
                }
            }
        }
    // Settings and client are set first, so the initial load already uses them.
    loadUrl(url)
}

/**
 * Returns the platform's description text for the error.
 */
internal fun WebResourceError.extractError(): CharSequence = description
