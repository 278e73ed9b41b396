/*
 * Builds Retrofit clients on one shared OkHttpClient with a kotlinx Json converter. It caches the
 * first instance of each API in a field and hands it back on later calls.
 */
package com.zenrorio.android.payment.rest

import com.zenrorio.util.httpclient.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RetrofitProviderImpl(private val client: OkHttpClient, private val json: Json) :
    RetrofitProvider {

    /**
     * Stays null until the first getBindingsApi call, and is reused after that.
     */
    private var bingingApi: BindingsCinemaApi? = null
    private var scratchCardApi: ScratchCardApi? = null

    private fun buildApi(baseUrl: String): Retrofit {
        return Retrofit.Builder().baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory())
            .build()
    }

    private inline fun <reified T> getApi(baseUrl: String): T {
        return buildApi(baseUrl).create(T::class.java)
    }

    override fun getBindingsApi(esbUrl: String): BindingsCinemaApi {
        // Once cached, the instance is returned whatever esbUrl is passed, so a later call with
        // another host still gets the first host.
        return bingingApi ?: let {
            buildApi(String.format(HTTPS_TEMPLATE, esbUrl))
                .create(BindingsCinemaApi::class.java)
        }.also {
            bingingApi = it
        }

    }

    override fun getScratchCardApi(mobileUrl: String): ScratchCardApi {
        return scratchCardApi ?: let {
            // mobileUrl is used as given. It must carry its own scheme, and if it has a path, that
            // path must end with "/", or Retrofit rejects it.
            buildApi(mobileUrl)
                .create(ScratchCardApi::class.java)
        }.also {
            scratchCardApi = it
        }
    }

    companion object {
        private const val HTTPS_TEMPLATE = "https://%s"
    }
}
