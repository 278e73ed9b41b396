/*
 * Sends HTTP requests through HttpURLConnection and returns the status, headers and body in a
 * ResponseData. The caller uses doRequest, which merges headers from collectMobileHeaders into the
 * request. It then runs syncRequest on the IO dispatcher while blocking the calling thread, and
 * logs any exception. syncRequest reads cookies for the URL from the shared cookieManager and
 * writes Set-Cookie values back through searchCookiesInResponse. All state sits in the companion
 * (timeout, userAgent, cookieManager, internalHeaders), and clear and clearCookies reset it.
 */
package com.zenrorio.walle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

/**
 * ResponseData starts with this value and keeps it when syncRequest throws before a status is
 * read.
 */
const val BAD_RETURN_VALUE = -1

/**
 * Turns the Int in RequestData.method back into its enum; getValue throws for an unknown number,
 * and doRequest catches and logs that.
 */
val methods = mapOf(
    RequestMethod.RM_POST.ordinal to RequestMethod.RM_POST,
    RequestMethod.RM_GET.ordinal to RequestMethod.RM_GET,
    RequestMethod.RM_PATCH.ordinal to RequestMethod.RM_PATCH,
    RequestMethod.RM_DELETE.ordinal to RequestMethod.RM_DELETE
)

class Request {


    companion object {
        const val MAX_REQUEST_TIMEOUT = 10000
        /**
         * Used as both connect and read timeout, in milliseconds, so 10000 means 10 seconds each.
         */
        internal  var timeout = MAX_REQUEST_TIMEOUT
        /**
         * Names of the cookies that clearCookies(true) keeps.
         */
        private val cookiesWhiteList = listOf("dcuid")
        /**
         * Filled by addInternalHeaders and shared across threads, so every access synchronizes on
         * this map.
         */
        private var internalHeaders = hashMapOf<String, String>()
        var userAgent = ""
        var cookieManager = CookieManager(null, CookiePolicy.ACCEPT_ALL)

        /**
         * Later puts win for the same key: Walle headers first, then Accept-Language, then
         * non-blank internal headers.
         */
        private fun collectMobileHeaders(instance: Long): HashMap<String, String> {
            val headers = hashMapOf<String, String>()
            headers.putAll(Walle.getAvailableHeaders(instance))
            headers["Accept-Language"] = Walle.curLanguage.toHeaderString()
            synchronized(internalHeaders){
                headers.putAll(internalHeaders.filter { it.value.isNotBlank() })
            }
            return headers
        }

        private fun fullUri(cookie: HttpCookie, defaultDomain: String? = null): URI {
            return URI.create("${cookie.domain ?: defaultDomain ?: ""}${cookie.path ?: "/"}")
        }

        private fun getDefaultUserAgent(): String {
            return "Walle ${DrmLibWrapper.getCommitTag()}"
        }

        private fun getTag(funcName: String): String {
            return "Request::${funcName}() "
        }

        internal fun syncRequest(requestData: RequestData): ResponseData {
            val data = ResponseData()
            Logger.trace(getTag("syncRequest"), "url = '${requestData.url}'")
            val url = URL(requestData.url)
            val httpConn = url.openConnection() as HttpURLConnection
            httpConn.connectTimeout = timeout
            httpConn.readTimeout = timeout
            httpConn.requestMethod = methods.getValue(requestData.method).value
            // Set before the caller headers, so a caller "Content-Type" replaces it.
            httpConn.setRequestProperty("Content-Type", "application/json")
            requestData.headers.forEach { (key, value) ->
                httpConn.setRequestProperty(key, value)
                Logger.trace(
                    getTag("syncRequest"),
                    "-> key = '${key}', value = '${value}'"
                )
            }
            // Set after the caller headers, so this replaces any "Cookie" the caller supplied.
            getCookiesForRequest(requestData.url)?.let {
                httpConn.setRequestProperty("Cookie", it)
                Logger.trace(getTag("syncRequest"), "-> key = 'Cookie', value = '${it}'")
            }
            // Only non-GET methods get a body, and it is written even when empty.
            if (httpConn.requestMethod != RequestMethod.RM_GET.value) {
                val outputStream = httpConn.outputStream
                outputStream.write(requestData.body.toByteArray())
            }
            // Reading responseCode sends the request and waits for the status.
            data.returnValue = httpConn.responseCode
            Logger.trace(getTag("syncRequest"), "RESPONSE HEADERS = " + httpConn.headerFields)
            // The status line has a null key. Only the last value of a repeated header is kept in
            // data.headers.
            val headers = httpConn.headerFields.filter { it.key != null && it.value?.isNotEmpty() == true }
            headers.forEach {
                data.headers[it.key] = it.value.last()
            }
            // Cookies are stored under scheme and host only, so port and path are dropped.
            searchCookiesInResponse(headers, "${url.protocol}://${url.host}")
            if (httpConn.responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                // Statuses of 400 and above are read from errorStream; if that is null the body
                // stays empty.
                val responseStream = if (httpConn.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) httpConn.errorStream else httpConn.inputStream

                // A 204 response skips this, leaving the body empty.
                data.body = responseStream?.bufferedReader()?.use { it.readText() }.orEmpty()
            }
            Logger.trace(getTag("syncRequest"), "returnValue = '${data.returnValue}' body = '${data.body}'")
            return data
        }

        fun addInternalHeaders(headers: Map<String, String>) {
            synchronized(internalHeaders) {
                internalHeaders.putAll(headers)
            }
        }

        fun clear(exceptRequired: Boolean) {
            clearCookies(exceptRequired)
            userAgent = getDefaultUserAgent()
            synchronized(internalHeaders) {
                internalHeaders.clear()
            }
        }

        fun clearCookies(exceptRequired: Boolean = false) {
            val store = cookieManager.cookieStore
            val message = when {
                store.cookies.isEmpty() -> "No cookies saved"
                exceptRequired -> {
                    // Only cookies named in cookiesWhiteList survive; they are re-added under a
                    // URI built from their own domain, or the URI they were stored under, and path.
                    val whiteListCookies = store.cookies.filter { cookie -> cookiesWhiteList.contains(cookie.name) }
                    // Finds the URI each kept cookie was stored under while the store still holds
                    // that mapping.
                    val cookieUris = whiteListCookies.associateWith { cookie -> store.urIs.firstOrNull { store.get(it).contains(cookie) } }
                    store.removeAll()
                    whiteListCookies.forEach {
                        store.add(fullUri(it, cookieUris[it]?.toString()), it)
                    }
                    "Cookies cleared, except required"
                }
                else -> {
                    store.removeAll()
                    "All cookies cleared"
                }
            }
            Logger.trace(getTag("clearCookies"), message)
        }

        fun doRequest(instance: Long, requestData: RequestData): ResponseData {
            var responseData = ResponseData()
            // Mutates the caller's RequestData; merged headers replace caller headers with the
            // same key.
            requestData.headers.putAll(collectMobileHeaders(instance))
            try {
                // runBlocking holds the calling thread until the IO work ends.
                runBlocking {
                    withContext(Dispatchers.IO) {
                        responseData = syncRequest(requestData)
                    }
                }
            } catch (ex: Exception) {
                // On any exception the default ResponseData, with returnValue BAD_RETURN_VALUE, is
                // returned.
                Logger.error(getTag("doRequest"), ex.toString())
            }
            return responseData
        }


        /************************************************************************
         * Cookies
         */
        fun getCookiesForRequest(url: String): String? {
            var cookiesString = ""
            // Example: cookies a=1 and b=2 build "a=1; b=2; ", and dropLast(2) trims this to "a=1;
            // b=2"; with no cookies the empty string becomes null.
            cookieManager.cookieStore.get(URI.create(url)).forEach {
                cookiesString += "${it.name}=${it.value}; "
            }
            return cookiesString.dropLast(2).takeIf { it.isNotBlank() }
        }


        fun searchCookiesInResponse(headers: Map<String, List<String>>, domain: String? = null) {
            headers.forEach {
                // Header names match case-insensitively. One header value can yield several
                // cookies, and each is stored under the same domain URI.
                if (it.key.equals("Set-Cookie", true)) {
                    it.value.forEach { value ->
                        HttpCookie.parse(it.key + ": " + value).forEach { httpCookie ->
                            cookieManager.cookieStore.add(URI.create(domain), httpCookie)
                            Logger.trace(getTag("searchCookiesInResponse"), "set cookies in cookies manager. url = '$domain',value = '$value'")
                        }
                    }
                }
            }
            Logger.trace(getTag("searchCookiesInResponse"), "printing cookie manager  '${cookieManager.cookieStore.cookies}'")
        }
    }
}
