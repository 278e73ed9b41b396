/*
 * An OkHttp interceptor that passes each request down the chain unchanged and returns whatever
 * response the chain produces.
 */
package app.net

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class ChainInterceptor(
    private val context: Context,
    private val list: List<String?>,
) : Interceptor {

    // Passes the request on unchanged.
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
