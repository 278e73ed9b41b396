/*
 * Adds each session cookie entry as a request header, using the key as the name, then sends the
 * rebuilt request.
 */
package network.client

import app.auth.session.SessionService
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeadersInterceptor(private val drmInteractor: SessionService) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        return chain.proceed(addHeaders(builder).build())
    }

    private fun addHeaders(builder: Request.Builder): Request.Builder {
        // addHeader appends, so a name already on the request gets a second value instead of being
        // replaced.
        drmInteractor.getCookies().forEach { cookie ->
            builder.addHeader(cookie.key, cookie.value)
        }
        return builder
    }

}
